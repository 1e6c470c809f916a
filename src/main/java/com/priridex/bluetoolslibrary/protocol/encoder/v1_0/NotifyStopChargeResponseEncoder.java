/*
 * Builds the two-byte payload that answers a charge-end report of protocol 1.00: interface code,
 * then response code.
 */
package com.priridex.bluetoolslibrary.protocol.encoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.encoder.AbstractEncoder;
import com.priridex.bluetoolslibrary.response.PNotifyStopChargeResponse;
import com.priridex.bluetoolslibrary.utils.IOUtils;

import java.io.ByteArrayOutputStream;

/**
 * 充电结束上报响应编码处理
 *
 */
@Command(commandType = CommandType.RESP_NOTIFY_STOP_CHARGE)
@ProtocolVersion(value = "1.00")
public class NotifyStopChargeResponseEncoder extends AbstractEncoder<PNotifyStopChargeResponse> {
    @Override
    public byte[] encode(PNotifyStopChargeResponse data) {
        ByteArrayOutputStream os = null;
        byte[] finalData = null;
        try {
            os = new ByteArrayOutputStream();
            // Both codes go through write(int), so each one contributes exactly one byte, its low
            // 8 bits.
            os.write(data.getInterfaceCode().getCode());
            os.write(data.getResponseCode().getCode());
            finalData = os.toByteArray();

        } catch(Exception ex) {
            BleLog.error(tag,ex.getMessage());
            data.setResponseCode(ResponseCode.ERROR);
            // The buffer is cleared and the interface code is written again, so the fallback keeps
            // the same two-byte layout with ERROR in the second position; the caller's object is
            // set to ERROR too.
            os.reset();
            os.write(data.getInterfaceCode().getCode());
            os.write(ResponseCode.ERROR.getCode());
            finalData = os.toByteArray();
        } finally {
            IOUtils.closeQuietly(os);
        }
        return finalData;
    }
}
