/*
 * Decodes a set-indicator-light reply into a CSetIndicatorLightInfoResponse, reading only byte 0
 * as the response code.
 */
package com.priridex.bluetoolslibrary.protocol.decoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.decoder.AbstractDecoder;
import com.priridex.bluetoolslibrary.response.CSetIndicatorLightInfoResponse;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;

@Command(commandType = CommandType.RESP_SETUP_INDICATOR_LIGHT_INFO)
@ProtocolVersion(value = "1.00")
public class SetIndicatorLightInfoResponseDecoder extends AbstractDecoder {
    @Override
    public BleCommand decode(BleCommand bleCommand) {
        return decodeSetIndicatorLightInfoResponse(bleCommand);
    }

    /**
     * PropertyCopy.copy runs first, so whatever it transfers from the command is already on the
     * response, even if the later byte read fails and the code is set to ERROR.
     */
    public CSetIndicatorLightInfoResponse decodeSetIndicatorLightInfoResponse(BleCommand bleCommand) {
        CSetIndicatorLightInfoResponse cSetIndicatorLightInfoResponse = new CSetIndicatorLightInfoResponse();

        byte[] data;

        try {
            PropertyCopy.copy(bleCommand, cSetIndicatorLightInfoResponse);

            data = bleCommand.getData();
            // Bytes beyond index 0 are ignored, so longer replies decode the same way.
            cSetIndicatorLightInfoResponse.setResponseCode(ResponseCode.getResponseCode((int)data[0]));
        } catch (Exception e) {
            // Errors are logged through BleLog.d with the exception message, not rethrown.
            BleLog.d(className, e.getMessage());
            cSetIndicatorLightInfoResponse.setResponseCode(ResponseCode.ERROR);
        }

        return cSetIndicatorLightInfoResponse;
    }
}
