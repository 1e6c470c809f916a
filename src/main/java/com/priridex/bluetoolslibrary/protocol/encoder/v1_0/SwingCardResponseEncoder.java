/*
 * Turns the reply to a card-swipe report into bytes for protocol 1.00: the response code byte
 * followed by a zero byte. If that fails, the encoder returns a single ERROR byte and does not
 * throw.
 */
package com.priridex.bluetoolslibrary.protocol.encoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.encoder.AbstractEncoder;
import com.priridex.bluetoolslibrary.response.PSwingCardResponse;
import com.priridex.bluetoolslibrary.utils.IOUtils;

import java.io.ByteArrayOutputStream;

/**
 *  刷卡应答
 */
@Command(commandType = CommandType.RESP_SWING_CARD)
@ProtocolVersion("1.00")
public class SwingCardResponseEncoder extends AbstractEncoder<PSwingCardResponse> {
    @Override
    public byte[] encode(PSwingCardResponse pResponse) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            out.write(pResponse.getResponseCode().getCode());
            // The trailing zero makes the normal reply two bytes long.
            out.write(0);
            return out.toByteArray();
        } catch (Exception e) {
            BleLog.error(tag, e.getMessage());
            // On failure the caller's response object is also marked ERROR. reset() drops any
            // bytes already written, so the result is just the one ERROR byte.
            pResponse.setResponseCode(ResponseCode.ERROR);
            out.reset();
            out.write(ResponseCode.ERROR.getCode());
            return out.toByteArray();
        } finally {
            IOUtils.closeQuietly(out);
        }
    }
}
