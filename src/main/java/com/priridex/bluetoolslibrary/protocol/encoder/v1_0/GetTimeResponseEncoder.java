/*
 * Builds the payload of a reply to a get-time request of protocol 1.00: one response-code byte,
 * then the current time as packed digits.
 */
package com.priridex.bluetoolslibrary.protocol.encoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.encoder.AbstractEncoder;
import com.priridex.bluetoolslibrary.response.PGetTimeResponse;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.DateUtils;
import com.priridex.bluetoolslibrary.utils.IOUtils;

import java.io.ByteArrayOutputStream;

/**
 * 获取桩时间响应编码器
 *
 */
@Command(commandType = CommandType.RESP_GET_TIME)
@ProtocolVersion(value = "1.00")
public class GetTimeResponseEncoder extends AbstractEncoder<PGetTimeResponse> {
    @Override
    public byte[] encode(PGetTimeResponse data) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] finalData = null;
        try {

            // Formatting happens before anything is written, so a bad time fails while the buffer
            // is still empty.
            String date = DateUtils.format(data.getCurrentTime(),"yyyyMMddHHmmss");
            bo.write(data.getResponseCode().getCode());
            // The 14 digits are read as hex pairs, so each two digits become one byte whose hex
            // form shows them, e.g. "45" gives 0x45.
            bo.write(ByteHelper.hexStringToBytes(date));
            finalData = bo.toByteArray();
        } catch(Exception ex) {
            BleLog.error(tag,ex.getMessage());
            data.setResponseCode(ResponseCode.ERROR);
            // reset drops a code byte already written, so the reply is just the ERROR byte; the
            // caller's object is also set to ERROR.
            bo.reset();
            bo.write(ResponseCode.ERROR.getCode());
            finalData = bo.toByteArray();
        } finally {
            IOUtils.closeQuietly(bo);
        }
        return finalData;
    }
}
