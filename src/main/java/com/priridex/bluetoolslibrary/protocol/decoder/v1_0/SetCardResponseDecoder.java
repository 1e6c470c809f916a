/*
 * Decodes the reply to a set-card command into a CSetCardResponse, reading only the response code
 * from byte 0.
 */
package com.priridex.bluetoolslibrary.protocol.decoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.decoder.AbstractDecoder;
import com.priridex.bluetoolslibrary.response.CSetCardResponse;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;

@Command(commandType = CommandType.RESP_SETUP_CARD)
@ProtocolVersion(value = "1.00")
public class SetCardResponseDecoder extends AbstractDecoder {
    @Override
    public BleCommand decode(BleCommand bleCommand) {
        return decodeSetCardResponse(bleCommand);
    }

    /**
     * decode hands back this method's result as a BleCommand, so CSetCardResponse is a BleCommand
     * subtype, and callers of decode receive it through the base type.
     */
    public CSetCardResponse decodeSetCardResponse(BleCommand bleCommand) {
        CSetCardResponse cSetCardResponse = new CSetCardResponse();

        byte[] data;

        try {
            PropertyCopy.copy(bleCommand, cSetCardResponse);

            data = bleCommand.getData();
            // A byte at or above 0x80 is sign-extended to a negative int before
            // ResponseCode.getResponseCode sees it.
            cSetCardResponse.setResponseCode(ResponseCode.getResponseCode((int)data[0]));
        } catch (Exception e) {
            // An empty or null data array throws at the read above and is reported as ERROR.
            BleLog.d(className, e.getMessage());
            cSetCardResponse.setResponseCode(ResponseCode.ERROR);
        }

        return cSetCardResponse;
    }
}
