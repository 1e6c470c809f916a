/*
 * Decodes a set-meter-info reply into a CSetMeterInfoResponse. The status is in byte 1 and the
 * interface code in byte 0, the same layout as the meter-info query reply.
 */
package com.priridex.bluetoolslibrary.protocol.decoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.decoder.AbstractDecoder;
import com.priridex.bluetoolslibrary.response.CSetMeterInfoResponse;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;

@Command(commandType = CommandType.RESP_SETUP_METER_INFO)
@ProtocolVersion(value = "1.00")
public class SetMeterInfoResponseDecoder extends AbstractDecoder {
    @Override
    public BleCommand decode(BleCommand bleCommand) {
        return decodeSetMeterInfoResponse(bleCommand);
    }

    public CSetMeterInfoResponse decodeSetMeterInfoResponse(BleCommand bleCommand) {
        CSetMeterInfoResponse cSetMeterInfoResponse = new CSetMeterInfoResponse();

        byte[] data;

        try {
            PropertyCopy.copy(bleCommand, cSetMeterInfoResponse);

            data = bleCommand.getData();

            // A one-byte reply throws here instead of yielding a code, because byte 1 is read
            // first; the catch then reports ERROR.
            cSetMeterInfoResponse.setResponseCode(ResponseCode.getResponseCode((int)data[1]));
            if (cSetMeterInfoResponse.getResponseCode().equals(ResponseCode.SUCCESS)) {
                // The interface code is filled only on success, so a failed reply leaves it at
                // whatever the new response object or PropertyCopy.copy provided.
                cSetMeterInfoResponse.setInterfaceCode(InterfaceCode.getInterface(data[0]));
            }
        } catch (Exception e) {
            // The exception message is logged under className, and the returned object carries
            // ERROR.
            BleLog.d(className, e.getMessage());
            cSetMeterInfoResponse.setResponseCode(ResponseCode.ERROR);
        }

        return cSetMeterInfoResponse;
    }
}
