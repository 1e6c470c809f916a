/*
 * Decodes a SetSwingCardSecret reply into a CSetSwingCardSecretResponse, reading only the status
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
import com.priridex.bluetoolslibrary.response.CSetSwingCardSecretResponse;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;

/**
 * Annotated with RESP_SETUP_SWING_CARD_SECRET and protocol version 1.00.
 */
@Command(commandType = CommandType.RESP_SETUP_SWING_CARD_SECRET)
@ProtocolVersion(value = "1.00")
public class SetSwingCardSecretResponseDecoder extends AbstractDecoder {
    @Override
    public BleCommand decode(BleCommand bleCommand) {
        return decodeSetSwingCardSecretResponse(bleCommand);
    }

    /**
     * decode returns this method's result directly. Callers that want the typed response can call
     * this method instead and skip a cast.
     */
    public CSetSwingCardSecretResponse decodeSetSwingCardSecretResponse(BleCommand bleCommand) {
        CSetSwingCardSecretResponse cSetSwingCardSecretResponse = new CSetSwingCardSecretResponse();

        byte[] data;

        try {
            PropertyCopy.copy(bleCommand, cSetSwingCardSecretResponse);

            data = bleCommand.getData();
            cSetSwingCardSecretResponse.setResponseCode(ResponseCode.getResponseCode((int)data[0]));
        } catch (Exception e) {
            // Exceptions are not rethrown: the message goes to BleLog.d under className, and the
            // returned response carries ERROR.
            BleLog.d(className, e.getMessage());
            cSetSwingCardSecretResponse.setResponseCode(ResponseCode.ERROR);
        }

        return cSetSwingCardSecretResponse;
    }
}
