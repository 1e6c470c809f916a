/*
 * Decodes a set-password reply into a CSetPasswordResponse that holds only the status from byte 0.
 */
package com.priridex.bluetoolslibrary.protocol.decoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.decoder.AbstractDecoder;
import com.priridex.bluetoolslibrary.response.CSetPasswordResponse;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;

@Command(commandType = CommandType.RESP_SETUP_PASSWORD)
@ProtocolVersion(value = "1.00")
public class SetPasswordResponseDecoder extends AbstractDecoder {
    @Override
    public BleCommand decode(BleCommand bleCommand) {
        return decodeSetPasswordResponse(bleCommand);
    }

    /**
     * A single-byte reply is enough, and any bytes after index 0 are ignored. On any exception,
     * such as an empty or null data array, the message is logged and the code becomes ERROR.
     */
    public CSetPasswordResponse decodeSetPasswordResponse(BleCommand bleCommand) {
        CSetPasswordResponse cSetPasswordResponse = new CSetPasswordResponse();

        byte[] data;

        try {
            PropertyCopy.copy(bleCommand, cSetPasswordResponse);

            data = bleCommand.getData();
            // The int cast sign-extends, so status bytes from 0x80 to 0xFF are looked up as -128
            // to -1.
            cSetPasswordResponse.setResponseCode(ResponseCode.getResponseCode((int)data[0]));
        } catch (Exception e) {
            BleLog.d(className, e.getMessage());
            cSetPasswordResponse.setResponseCode(ResponseCode.ERROR);
        }

        return cSetPasswordResponse;
    }
}
