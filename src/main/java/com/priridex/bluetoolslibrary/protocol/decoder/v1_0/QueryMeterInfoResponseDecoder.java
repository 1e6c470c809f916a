/*
 * Decodes a meter-info query reply into a CQueryMeterInfoResponse. Unlike most replies here, byte
 * 1 carries the response code and byte 0 the interface code. On success it reads a two-byte meter
 * type from index 2 and derives the meter address in a form chosen by that type.
 */
package com.priridex.bluetoolslibrary.protocol.decoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.Constants;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.decoder.AbstractDecoder;
import com.priridex.bluetoolslibrary.response.CQueryMeterInfoResponse;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;

@Command(commandType = CommandType.RESP_QUERY_METER_INFO)
@ProtocolVersion(value = "1.00")
public class QueryMeterInfoResponseDecoder extends AbstractDecoder {
    @Override
    public BleCommand decode(BleCommand bleCommand) {
        return decodeMeterInfoResponse(bleCommand);
    }

    public CQueryMeterInfoResponse decodeMeterInfoResponse(BleCommand bleCommand) {
        CQueryMeterInfoResponse response = new CQueryMeterInfoResponse();

        byte[] data;

        try {
            PropertyCopy.copy(bleCommand, response);

            data = bleCommand.getData();

            // The status comes from byte 1, and the interface and meter fields below are filled
            // only when it equals SUCCESS.
            response.setResponseCode(ResponseCode.getResponseCode((int)data[1]));

            if (response.getResponseCode().equals(ResponseCode.SUCCESS)) {
                //设置接口码
                response.setInterfaceCode(InterfaceCode.getInterface(data[0]));

                //设置电表类型
                Integer MeterType = ByteHelper.bytesToInt(ByteHelper.subBytes(data, 2, 2), Constants.enabled);
                // The type is stored before the switch, so an unlisted type still reaches the
                // caller, just with no meter address set.
                response.setMeterType(MeterType);

                switch (MeterType) {
                    case 6451:
                    case 6453:
                        // For types 6451 and 6453, the address is the six bytes at indexes 4
                        // through 9 read as ASCII text, so the reply needs at least ten bytes.
                        byte[] meterAddress = ByteHelper.subBytes(data, 4, 6);
                        response.setMeterAddress(ByteHelper.toAsciiString(meterAddress));
                        break;
                    case 1:
                    case 5:
                        // For types 1 and 5, only byte 9 is used: it goes through
                        // ByteHelper.toUnsigned and is rendered as decimal text.
                        response.setMeterAddress(((Integer)ByteHelper.toUnsigned((int)data[9])).toString());
                        break;
                    default:
                        break;
                }
            }

        } catch (Exception e) {
            BleLog.d(className, e.getMessage());
            response.setResponseCode(ResponseCode.ERROR);
        }

        return response;
    }
}
