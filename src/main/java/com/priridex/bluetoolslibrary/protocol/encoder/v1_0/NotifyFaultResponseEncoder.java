/*
 * Builds the one-byte payload that answers a fault report of protocol 1.00: the response code held
 * by the response object.
 */
package com.priridex.bluetoolslibrary.protocol.encoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.encoder.AbstractEncoder;
import com.priridex.bluetoolslibrary.response.PNotifyFaultResponse;
import com.priridex.bluetoolslibrary.utils.IOUtils;

import java.io.ByteArrayOutputStream;

/**
 * 故障异常上报响应编码处理
 *
 */
@Command(commandType = CommandType.RESP_NOTIFY_FAULT)
@ProtocolVersion(value = "1.00")
public class NotifyFaultResponseEncoder extends AbstractEncoder<PNotifyFaultResponse> {
    @Override
    public byte[] encode(PNotifyFaultResponse data) {
        ByteArrayOutputStream os = null;
        byte[] finalData = null;
        try {
            os = new ByteArrayOutputStream();
            // This goes through write(int), so only the low 8 bits of the code reach the payload.
            os.write(data.getResponseCode().getCode());
            finalData = os.toByteArray();

        } catch(Exception ex) {
            BleLog.error(tag,ex.getMessage());
            // On a failure, such as a missing response code, the caller's object is marked ERROR
            // and the payload is rebuilt as that single byte.
            data.setResponseCode(ResponseCode.ERROR);
            os.reset();
            os.write(ResponseCode.ERROR.getCode());
            finalData = os.toByteArray();
        } finally {
            IOUtils.closeQuietly(os);
        }
        return finalData;
    }
}
