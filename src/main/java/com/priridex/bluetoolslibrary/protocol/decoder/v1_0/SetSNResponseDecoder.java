/*
 * Decodes a SetSN reply into a CSetSNResponse, reading only the status from byte 0.
 */
package com.priridex.bluetoolslibrary.protocol.decoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.decoder.AbstractDecoder;
import com.priridex.bluetoolslibrary.response.CSetSNResponse;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;

@Command(commandType = CommandType.RESP_SETUP_SN)
@ProtocolVersion(value = "1.00")
public class SetSNResponseDecoder extends AbstractDecoder {
    @Override
    public BleCommand decode(BleCommand bleCommand) {
        return decodeSetSNResponse(bleCommand);
    }

    /**
     * PropertyCopy.copy is called before the byte read, and both sit in the same try, so a failure
     * in either one ends with ERROR on the returned object.
     */
    public CSetSNResponse decodeSetSNResponse(BleCommand bleCommand) {
        CSetSNResponse cSetSNResponse = new CSetSNResponse();

        byte[] data;

        try {
            PropertyCopy.copy(bleCommand, cSetSNResponse);

            data = bleCommand.getData();
            // Only index 0 is read; an empty array throws ArrayIndexOutOfBoundsException, which
            // the catch turns into ERROR.
            cSetSNResponse.setResponseCode(ResponseCode.getResponseCode((int)data[0]));
        } catch (Exception e) {
            BleLog.d(className, e.getMessage());
            cSetSNResponse.setResponseCode(ResponseCode.ERROR);
        }

        return cSetSNResponse;
    }
}
