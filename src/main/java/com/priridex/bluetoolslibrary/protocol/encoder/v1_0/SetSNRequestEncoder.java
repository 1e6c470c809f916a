/*
 * Builds the protocol 1.00 setup-SN payload from the request's sn, padded with '0' to 16
 * characters and then converted from hex text into bytes. Any exception from the padding,
 * conversion or write is logged with the inherited tag and rethrown as BleException.
 */
package com.priridex.bluetoolslibrary.protocol.encoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.exceptions.BleException;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.encoder.AbstractEncoder;
import com.priridex.bluetoolslibrary.request.PSetSNRequest;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.IOUtils;
import com.priridex.bluetoolslibrary.utils.StringUtils;

import java.io.ByteArrayOutputStream;

@Command(commandType = CommandType.REQ_SETUP_SN)
@ProtocolVersion("1.00")
public class SetSNRequestEncoder extends AbstractEncoder<PSetSNRequest> {

    @Override
    public byte[] encode(PSetSNRequest request) {
        ByteArrayOutputStream txDo = new ByteArrayOutputStream();
        try {
            // The value must be hex text, since it is decoded two digits per byte; 16 digits yield
            // 8 bytes.
            txDo.write(ByteHelper.hexToBytes(StringUtils.pad(request.getSn(), 16, '0')));
            return txDo.toByteArray();
        } catch (Exception e) {
            BleLog.error(tag, e.getMessage());
            throw new BleException(tag + e.getMessage());
        } finally {
            IOUtils.closeQuietly(txDo);
        }
    }
}
