/*
 * Decodes a threshold query reply into a CQueryThresholdResponse. Byte 0 is the response code. On
 * success, four four-byte values follow from index 1: rated current, current upper limit, voltage
 * upper limit and voltage lower limit. Each goes through ByteHelper.bytesToInt and then
 * MathUtils.divide with divisor 100 and scale 2.
 */
package com.priridex.bluetoolslibrary.protocol.decoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.Constants;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.decoder.AbstractDecoder;
import com.priridex.bluetoolslibrary.response.CQueryThresholdResponse;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.MathUtils;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;

@Command(commandType = CommandType.RESP_QUERY_THRESHOLD)
@ProtocolVersion(value = "1.00")
public class QueryThresholdResponseDecoder extends AbstractDecoder {
    @Override
    public BleCommand decode(BleCommand bleCommand) {
        return decodeThresholdResponse(bleCommand);
    }

    public CQueryThresholdResponse decodeThresholdResponse(BleCommand bleCommand) {
        CQueryThresholdResponse cQueryThresholdResponse = new CQueryThresholdResponse();

        byte[] data;

        try {
            PropertyCopy.copy(bleCommand, cQueryThresholdResponse);

            data = bleCommand.getData();

            cQueryThresholdResponse.setResponseCode(ResponseCode.getResponseCode((int)data[0]));
            // The four fields sit at indexes 1, 5, 9 and 13, so a success reply needs 17 bytes;
            // the last field occupies indexes 13 to 16.
            if (cQueryThresholdResponse.getResponseCode().equals(ResponseCode.SUCCESS)) {
                cQueryThresholdResponse.setRatedCurrent(MathUtils.divide(ByteHelper.bytesToInt(ByteHelper.subBytes(data, 1, 4), Constants.enabled), 100, 2));
                cQueryThresholdResponse.setCurrentUpperLimit(MathUtils.divide(ByteHelper.bytesToInt(ByteHelper.subBytes(data, 5, 4), Constants.enabled), 100, 2));
                cQueryThresholdResponse.setVoltageUpperLimit(MathUtils.divide(ByteHelper.bytesToInt(ByteHelper.subBytes(data, 9, 4), Constants.enabled), 100, 2));
                cQueryThresholdResponse.setVoltageLowerLimit(MathUtils.divide(ByteHelper.bytesToInt(ByteHelper.subBytes(data, 13, 4), Constants.enabled), 100, 2));
            }
        } catch (Exception e) {
            // Any exception, such as one from a short data array, is logged under the inherited
            // className tag and the response code becomes ERROR. Limits already set before the
            // failing index remain on the object.
            BleLog.d(className, e.getMessage());
            cQueryThresholdResponse.setResponseCode(ResponseCode.ERROR);
        }

        return cQueryThresholdResponse;
    }
}
