/*
 * Turns a get-time request from the peer into a CGetTimeRequest. There is no payload to parse,
 * only the PropertyCopy.copy from the command. Unlike the response decoders, a failure is rethrown
 * as BleException, which DecoderManager.decode logs before returning null.
 */
package com.priridex.bluetoolslibrary.protocol.decoder.v1_0;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.exceptions.BleException;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.decoder.AbstractDecoder;
import com.priridex.bluetoolslibrary.request.CGetTimeRequest;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;

@Command(commandType = CommandType.REQ_GET_TIME)
@ProtocolVersion(value = "1.00")
public class GetTimeRequestDecoder extends AbstractDecoder {

    @Override
    public BleCommand decode(BleCommand command) {
        CGetTimeRequest cGetTimeRequest = decodeGetTimeRequest(command);
        return cGetTimeRequest;
    }

    /**
     * 解码服务端主动获取蓝牙时钟指令
     *
     * @param command 命令
     */
    public CGetTimeRequest decodeGetTimeRequest(BleCommand command) {
        CGetTimeRequest getTime = new CGetTimeRequest();

        try {
            PropertyCopy.copy(command, getTime);

            return getTime;
        } catch (Exception e) {
            // Only the message is carried over, so the type and stack trace of the original
            // exception are lost.
            throw new BleException(e.getMessage());
        }
    }
}
