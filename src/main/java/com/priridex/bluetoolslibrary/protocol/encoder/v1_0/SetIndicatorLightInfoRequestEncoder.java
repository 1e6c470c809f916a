/*
 * Builds the protocol 1.00 setup-indicator-light payload, a single byte carrying the requested
 * indicator light type. Any exception, a null type included, is logged under the inherited tag and
 * rethrown as BleException.
 */
package com.priridex.bluetoolslibrary.protocol.encoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.exceptions.BleException;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.encoder.AbstractEncoder;
import com.priridex.bluetoolslibrary.request.PSetIndicatorLightInfoRequest;
import com.priridex.bluetoolslibrary.utils.IOUtils;

import java.io.ByteArrayOutputStream;

@Command(commandType = CommandType.REQ_SETUP_INDICATOR_LIGHT_INFO)
@ProtocolVersion("1.00")
public class SetIndicatorLightInfoRequestEncoder extends AbstractEncoder<PSetIndicatorLightInfoRequest> {

    @Override
    public byte[] encode(PSetIndicatorLightInfoRequest request) {
        ByteArrayOutputStream txDo = new ByteArrayOutputStream();
        try {
            // write(int) cuts intValue() to its low 8 bits: type 2 is sent as 2, and type 258 is
            // also sent as 2.
            txDo.write(request.getIndicatorLightType().intValue());
            return txDo.toByteArray();
        } catch (Exception e) {
            BleLog.error(tag, e.getMessage());
            throw new BleException(tag + e.getMessage());
        } finally {
            IOUtils.closeQuietly(txDo);
        }
    }
}
