/*
 * Builds the payload of an authentication request of protocol 1.00: the user id as hex bytes,
 * followed by the password as ISO-8859-1 text.
 */
package com.priridex.bluetoolslibrary.protocol.encoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.exceptions.BleException;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.encoder.AbstractEncoder;
import com.priridex.bluetoolslibrary.request.PBleAuthRequest;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.IOUtils;
import com.priridex.bluetoolslibrary.utils.StringUtils;

import java.io.ByteArrayOutputStream;

/**
 *桩请求认证编码器
 *
 */
@Command(commandType = CommandType.REQ_AUTH)
@ProtocolVersion(value = "1.00")
public class BleAuthRequestEncoder extends AbstractEncoder<PBleAuthRequest> {

    @Override
    public byte[] encode(PBleAuthRequest data) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] finalData = null;
        try {
            //userid 补足16位
            String userId = StringUtils.pad(data.getUserId(),16,'0');
            bo.write(ByteHelper.hexStringToBytes(userId));
            //密码
            String pwd = StringUtils.pad(data.getPassword(),8,'0');
            // ISO-8859-1 maps each character to one byte, so an 8-character password becomes 8
            // bytes.
            bo.write(ByteHelper.stringToBytes(pwd,"iso-8859-1"));
            finalData = bo.toByteArray();

        } catch(Exception ex) {
            BleLog.error(tag,ex.getMessage());
            // The message is prefixed with the tag and rethrown, so EncoderManager never frames a
            // partial auth payload.
            throw new BleException(tag + ex.getMessage());
        } finally {
            IOUtils.closeQuietly(bo);
        }
        return finalData;
    }
}
