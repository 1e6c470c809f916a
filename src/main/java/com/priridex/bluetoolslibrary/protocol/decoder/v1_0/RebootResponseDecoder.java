/*
 * Decodes a reboot reply into a CRebootResponse that carries only the response code from byte 0.
 */
package com.priridex.bluetoolslibrary.protocol.decoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.decoder.AbstractDecoder;
import com.priridex.bluetoolslibrary.response.CRebootResponse;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;

/**
 * Annotated with RESP_REBOOT and protocol version 1.00.
 */
@Command(commandType = CommandType.RESP_REBOOT)
@ProtocolVersion(value = "1.00")
public class RebootResponseDecoder extends AbstractDecoder {
    @Override
    public BleCommand decode(BleCommand bleCommand) {
        return decodeRebootResponse(bleCommand);
    }

    /**
     * PropertyCopy.copy is called with the command and the new response, then byte 0 becomes the
     * response code. No other byte is read, so a one-byte reply is enough.
     */
    public CRebootResponse decodeRebootResponse(BleCommand bleCommand) {
        CRebootResponse cRebootResponse = new CRebootResponse();

        byte[] data;

        try {
            PropertyCopy.copy(bleCommand, cRebootResponse);

            data = bleCommand.getData();
            cRebootResponse.setResponseCode(ResponseCode.getResponseCode((int)data[0]));

            if (cRebootResponse.getResponseCode().equals(ResponseCode.SUCCESS)) {

            }
        } catch (Exception e) {
            // An empty or null data array ends up here and yields ERROR.
            BleLog.d(className, e.getMessage());
            cRebootResponse.setResponseCode(ResponseCode.ERROR);
        }

        return cRebootResponse;
    }
}
