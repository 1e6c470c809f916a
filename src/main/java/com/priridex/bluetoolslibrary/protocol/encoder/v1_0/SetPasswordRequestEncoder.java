/*
 * Builds the protocol 1.00 setup-password payload: the password padded with '0' to 8 characters
 * and written as ISO-8859-1 bytes, one byte per character. The checked
 * UnsupportedEncodingException and any null-field error are caught, logged and rethrown as
 * BleException.
 */
package com.priridex.bluetoolslibrary.protocol.encoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.exceptions.BleException;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.encoder.AbstractEncoder;
import com.priridex.bluetoolslibrary.request.PSetPasswordRequest;
import com.priridex.bluetoolslibrary.utils.IOUtils;
import com.priridex.bluetoolslibrary.utils.StringUtils;

import java.io.ByteArrayOutputStream;

@Command(commandType = CommandType.REQ_SETUP_PASSWORD)
@ProtocolVersion("1.00")
public class SetPasswordRequestEncoder extends AbstractEncoder<PSetPasswordRequest> {

    @Override
    public byte[] encode(PSetPasswordRequest request) {
        ByteArrayOutputStream txDo = new ByteArrayOutputStream();
        try {
            // The characters themselves are sent, not hex-decoded, so '1' becomes byte 0x31.
            // Characters outside ISO-8859-1 are replaced with '?'.
            txDo.write(StringUtils.pad(request.getPassword(), 8, '0').getBytes("iso-8859-1"));
            return txDo.toByteArray();
        } catch (Exception e) {
            BleLog.error(tag, e.getMessage());
            throw new BleException(tag + e.getMessage());
        } finally {
            IOUtils.closeQuietly(txDo);
        }
    }
}
