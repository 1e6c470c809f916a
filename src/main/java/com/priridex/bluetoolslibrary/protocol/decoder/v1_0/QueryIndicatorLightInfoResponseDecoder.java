/*
 * Turns a raw indicator-light query reply into a CQueryIndicatorLightInfoResponse. decode
 * delegates to decodeIndicatorLightInfoResponse, which reads a status byte and, on success, the
 * light type byte.
 */
package com.priridex.bluetoolslibrary.protocol.decoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.decoder.AbstractDecoder;
import com.priridex.bluetoolslibrary.response.CQueryIndicatorLightInfoResponse;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;

@Command(commandType = CommandType.RESP_QUERY_INDICATOR_LIGHT_INFO)
@ProtocolVersion(value = "1.00")
public class QueryIndicatorLightInfoResponseDecoder extends AbstractDecoder {
    @Override
    public BleCommand decode(BleCommand bleCommand) {
        return decodeIndicatorLightInfoResponse(bleCommand);
    }

    /**
     * Byte 0 holds the response code and byte 1 the light type, so a success reply needs at least
     * two data bytes. A shorter or null array throws inside the try, and the result comes back
     * with ERROR.
     */
    public CQueryIndicatorLightInfoResponse decodeIndicatorLightInfoResponse(BleCommand bleCommand) {
        CQueryIndicatorLightInfoResponse cQueryIndicatorLightInfoResponse = new CQueryIndicatorLightInfoResponse();

        byte[] data;

        try {

            PropertyCopy.copy(bleCommand, cQueryIndicatorLightInfoResponse);

            data = bleCommand.getData();

            // The int cast sign-extends the byte, so wire values 0x80 to 0xFF arrive as -128 to
            // -1.
            cQueryIndicatorLightInfoResponse.setResponseCode(ResponseCode.getResponseCode((int)data[0]));

            if (cQueryIndicatorLightInfoResponse.getResponseCode().equals(ResponseCode.SUCCESS)) {
                cQueryIndicatorLightInfoResponse.setIndicatorLightType((int)data[1]);
            }
        } catch (Exception e) {
            // Exceptions are not rethrown: the message is logged under the inherited className
            // tag, and the response code is replaced with ERROR.
            BleLog.d(className, e.getMessage());
            cQueryIndicatorLightInfoResponse.setResponseCode(ResponseCode.ERROR);
        }

        return cQueryIndicatorLightInfoResponse;
    }
}
