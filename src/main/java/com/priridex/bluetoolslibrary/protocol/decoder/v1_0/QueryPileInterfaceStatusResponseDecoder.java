/*
 * Decodes a pile-interface status reply into a CQueryPileInterfaceStatusResponse. Byte 0 is the
 * response code. On success, byte 1 gives the interface code and byte 2 the status, and seven
 * four-byte values follow back to back from index 3: three voltages, three currents, then the read
 * quantity. Each four-byte value is converted with ByteHelper.bytesToInt and passed to
 * MathUtils.divide with divisor 100 and scale 2.
 */
package com.priridex.bluetoolslibrary.protocol.decoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.Constants;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.constants.PileInterfaceStatus;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.decoder.AbstractDecoder;
import com.priridex.bluetoolslibrary.response.CQueryPileInterfaceStatusResponse;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.MathUtils;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;

@Command(commandType = CommandType.RESP_QUERY_PILE_INTERFACE_STATUS)
@ProtocolVersion(value = "1.00")
public class QueryPileInterfaceStatusResponseDecoder extends AbstractDecoder {
    @Override
    public BleCommand decode(BleCommand bleCommand) {
        return decodePileInterfaceStatusResponse(bleCommand);
    }

    public CQueryPileInterfaceStatusResponse decodePileInterfaceStatusResponse(BleCommand bleCommand) {
        CQueryPileInterfaceStatusResponse cQueryPileInterfaceStatusResponse = new CQueryPileInterfaceStatusResponse();

        byte[] data;

        try {
            PropertyCopy.copy(bleCommand, cQueryPileInterfaceStatusResponse);

            data = bleCommand.getData();

            cQueryPileInterfaceStatusResponse.setResponseCode(ResponseCode.getResponseCode((int)data[0]));
            // A full success reply spans 31 bytes, since the last field starts at index 27 and
            // runs to index 30. Anything shorter throws, and the catch reports ERROR.
            if (cQueryPileInterfaceStatusResponse.getResponseCode().equals(ResponseCode.SUCCESS)) {
                cQueryPileInterfaceStatusResponse.setInterfaceCode(InterfaceCode.getInterface(data[1]));
                // The int cast sign-extends the status byte, so values above 0x7F reach
                // PileInterfaceStatus.getPileStatus as negative numbers.
                cQueryPileInterfaceStatusResponse.setPileInterfaceStatus(PileInterfaceStatus.getPileStatus((int)data[2]));
                cQueryPileInterfaceStatusResponse.setVoltageA(MathUtils.divide(ByteHelper.bytesToInt(ByteHelper.subBytes(data, 3, 4), Constants.enabled), 100, 2));
                cQueryPileInterfaceStatusResponse.setVoltageB(MathUtils.divide(ByteHelper.bytesToInt(ByteHelper.subBytes(data, 7, 4), Constants.enabled), 100, 2));
                cQueryPileInterfaceStatusResponse.setVoltageC(MathUtils.divide(ByteHelper.bytesToInt(ByteHelper.subBytes(data, 11, 4), Constants.enabled), 100, 2));
                // Offsets step by 4 from index 3, so field n (counting from 0) starts at 3 + 4n;
                // current A is field 3, at 3 + 12 = 15.
                cQueryPileInterfaceStatusResponse.setCurrentA(MathUtils.divide(ByteHelper.bytesToInt(ByteHelper.subBytes(data, 15, 4), Constants.enabled), 100, 2));
                cQueryPileInterfaceStatusResponse.setCurrentB(MathUtils.divide(ByteHelper.bytesToInt(ByteHelper.subBytes(data, 19, 4), Constants.enabled), 100, 2));
                cQueryPileInterfaceStatusResponse.setCurrentC(MathUtils.divide(ByteHelper.bytesToInt(ByteHelper.subBytes(data, 23, 4), Constants.enabled), 100, 2));
                cQueryPileInterfaceStatusResponse.setReadQty(MathUtils.divide(ByteHelper.bytesToInt(ByteHelper.subBytes(data, 27, 4), Constants.enabled), 100, 2));
            }
        } catch (Exception e) {
            // The catch also covers a null data array, and a null response code, because calling
            // equals on null throws.
            BleLog.d(className, e.getMessage());
            cQueryPileInterfaceStatusResponse.setResponseCode(ResponseCode.ERROR);
        }

        return cQueryPileInterfaceStatusResponse;
    }
}
