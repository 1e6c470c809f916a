/*
 * Builds the protocol 1.00 setup-swing-card-secret payload from two values, secretA then secretB,
 * each padded with '0' to 12 characters and hex-decoded. The order of the two writes fixes their
 * positions in the payload. Errors are logged and rethrown as BleException.
 */
package com.priridex.bluetoolslibrary.protocol.encoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.exceptions.BleException;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.encoder.AbstractEncoder;
import com.priridex.bluetoolslibrary.request.PSetSwingCardSecretRequest;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.IOUtils;
import com.priridex.bluetoolslibrary.utils.StringUtils;

import java.io.ByteArrayOutputStream;

@Command(commandType = CommandType.REQ_SETUP_SWING_CARD_SECRET)
@ProtocolVersion("1.00")
public class SetSwingCardSecretRequestEncoder extends AbstractEncoder<PSetSwingCardSecretRequest> {

    @Override
    public byte[] encode(PSetSwingCardSecretRequest request) {
        ByteArrayOutputStream txDo = new ByteArrayOutputStream();
        try {
            // At two hex digits per byte, each 12-digit secret fills 6 bytes, giving 12 bytes in
            // all.
            txDo.write(ByteHelper.hexToBytes(StringUtils.pad(request.getSecretA(), 12, '0')));
            // secretB is appended directly after secretA with no separator.
            txDo.write(ByteHelper.hexToBytes(StringUtils.pad(request.getSecretB(), 12, '0')));
            return txDo.toByteArray();
        } catch (Exception e) {
            BleLog.error(tag, e.getMessage());
            throw new BleException(tag + e.getMessage());
        } finally {
            IOUtils.closeQuietly(txDo);
        }
    }
}
