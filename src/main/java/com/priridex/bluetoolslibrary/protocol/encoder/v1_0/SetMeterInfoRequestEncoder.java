/*
 * Builds the protocol 1.00 setup-meter-info payload in a fixed order. The interface code goes
 * first as one byte, then the meter type through ByteHelper.toShortBytes with the
 * Constants.enabled flag. The meter address comes last, padded with '0' to 12 characters and
 * decoded from hex. A failure in any step is logged and rethrown as BleException, so no partial
 * payload is returned.
 */
package com.priridex.bluetoolslibrary.protocol.encoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.Constants;
import com.priridex.bluetoolslibrary.exceptions.BleException;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.encoder.AbstractEncoder;
import com.priridex.bluetoolslibrary.request.PSetMeterInfoRequest;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.IOUtils;
import com.priridex.bluetoolslibrary.utils.StringUtils;

import java.io.ByteArrayOutputStream;

@Command(commandType = CommandType.REQ_SETUP_METER_INFO)
@ProtocolVersion("1.00")
public class SetMeterInfoRequestEncoder extends AbstractEncoder<PSetMeterInfoRequest> {

    @Override
    public byte[] encode(PSetMeterInfoRequest request) {
        ByteArrayOutputStream txDo = new ByteArrayOutputStream();
        try {
            txDo.write(request.getInterfaceCode().getCode());
            txDo.write(ByteHelper.toShortBytes(request.getMeterType().intValue(), Constants.enabled));
            // Twelve hex digits at two digits per byte give a six-byte address field.
            txDo.write(ByteHelper.hexToBytes(StringUtils.pad(request.getMeterAddress(), 12, '0')));
            return txDo.toByteArray();
        } catch (Exception e) {
            BleLog.error(tag, e.getMessage());
            throw new BleException(tag + e.getMessage());
        } finally {
            IOUtils.closeQuietly(txDo);
        }
    }
}
