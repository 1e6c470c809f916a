/*
 * Decodes a pile-info query reply into a CQueryPileInfoResponse. Byte 0 is the response code and,
 * on success, bytes 1 to 14 fill fixed-position fields. A success reply shorter than 15 bytes
 * throws partway through. Fields set before the failing index stay set, but the response code is
 * overwritten with ERROR.
 */
package com.priridex.bluetoolslibrary.protocol.decoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.Constants;
import com.priridex.bluetoolslibrary.constants.PileType;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.decoder.AbstractDecoder;
import com.priridex.bluetoolslibrary.response.CQueryPileInfoResponse;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.MathUtils;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;

@Command(commandType = CommandType.RESP_QUERY_PILE_INFO)
@ProtocolVersion(value = "1.00")
public class QueryPileInfoResponseDecoder extends AbstractDecoder {
    @Override
    public BleCommand decode(BleCommand bleCommand) {
        return decodePileInfoResponse(bleCommand);
    }

    public CQueryPileInfoResponse decodePileInfoResponse(BleCommand bleCommand) {
        CQueryPileInfoResponse cQueryPileInfoResponse = new CQueryPileInfoResponse();

        byte[] data;

        try {
            PropertyCopy.copy(bleCommand, cQueryPileInfoResponse);

            data = bleCommand.getData();

            cQueryPileInfoResponse.setResponseCode(ResponseCode.getResponseCode((int)data[0]));
            if (cQueryPileInfoResponse.getResponseCode().equals(ResponseCode.SUCCESS)) {
                cQueryPileInfoResponse.setPileInterfaceNums((int)data[1]);
                // Only the exact value 1 counts as having a meter; 0, 2 or any other byte gives
                // false.
                cQueryPileInfoResponse.setHasMeter(data[2] == 1);
                cQueryPileInfoResponse.setPileType(PileType.getPileType((int)data[3]));
                cQueryPileInfoResponse.setPhase((int)data[4]);
                // Rated power is the four bytes from index 5, read with ByteHelper.readInt and
                // passed to MathUtils.divide with divisor 10 and scale 1. Rated current below uses
                // bytesToInt with divisor 100 and scale 2.
                cQueryPileInfoResponse.setRatedPower(MathUtils.divide(ByteHelper.readInt(ByteHelper.subBytes(data, 5, 4), Constants.enabled), 10, 1));
                cQueryPileInfoResponse.setRatedCurrent(MathUtils.divide(ByteHelper.bytesToInt(ByteHelper.subBytes(data, 9, 4), Constants.enabled), 100, 2));
                // temperature is sent with an offset of 50
                cQueryPileInfoResponse.setTemperature(ByteHelper.toUnsignedInt(data[13]) - 50);
                // Humidity is byte 14 taken unsigned with no offset, unlike the temperature above,
                // where an unsigned 75 becomes 25 and 0 becomes -50.
                cQueryPileInfoResponse.setHumidity(ByteHelper.toUnsignedInt(data[14]));
            }
        } catch (Exception e) {
            BleLog.d(className, e.getMessage());
            cQueryPileInfoResponse.setResponseCode(ResponseCode.ERROR);
        }

        return cQueryPileInfoResponse;
    }
}
