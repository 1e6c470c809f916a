/*
 * Turns a stop-charge request into bytes for protocol version 1.00. The output is one byte for the
 * charging interface, followed by the padded and converted user ID. The @Command and
 * @ProtocolVersion annotations tie this encoder to its command type and version.
 */
package com.priridex.bluetoolslibrary.protocol.encoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.exceptions.BleException;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.encoder.AbstractEncoder;
import com.priridex.bluetoolslibrary.request.PStopChargeRequest;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.IOUtils;
import com.priridex.bluetoolslibrary.utils.StringUtils;

import java.io.ByteArrayOutputStream;

/**
 *  停止充电请求
 */
@Command(commandType = CommandType.REQ_STOP_CHARGE)
@ProtocolVersion("1.00")
public class StopChargeRequestEncoder extends AbstractEncoder<PStopChargeRequest> {
    @Override
    public byte[] encode(PStopChargeRequest pStopChargeRequest) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // ByteArrayOutputStream.write(int) keeps only the low 8 bits of the code. A null
            // interface code throws here and ends in the catch block.
            out.write(pStopChargeRequest.getInterfaceCode().getCode());
            // The user ID is passed to StringUtils.pad with width 16 and fill '0', then converted
            // by ByteHelper.toBytes.
            out.write(ByteHelper.toBytes(StringUtils.pad(pStopChargeRequest.getUserId(), 16, '0')));
            return out.toByteArray();
        } catch (Exception e) {
            BleLog.error(tag, e.getMessage());
            // Any failure, including a null field, is logged and then rethrown as BleException
            // with the tag put in front of the message, so the caller gets no bytes.
            throw new BleException(tag + e.getMessage());
        } finally {
            IOUtils.closeQuietly(out);
        }
    }
}
