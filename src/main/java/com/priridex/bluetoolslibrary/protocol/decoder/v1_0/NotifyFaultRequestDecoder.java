/*
 * Decodes a fault notification into a CNotifyFaultRequest. The payload has no response code: byte
 * 0 is the port, byte 1 the fault flag, and bytes 2-21 the 20-byte fault field handed to
 * ProtocolUtils.parseFaultCodes. Errors are rethrown as BleException, so a caller going through
 * DecoderManager gets null rather than a partly filled object.
 */
package com.priridex.bluetoolslibrary.protocol.decoder.v1_0;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.exceptions.BleException;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.decoder.AbstractDecoder;
import com.priridex.bluetoolslibrary.request.CNotifyFaultRequest;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;
import com.priridex.bluetoolslibrary.utils.ProtocolUtils;

@Command(commandType = CommandType.REQ_NOTIFY_FAULT)
@ProtocolVersion(value = "1.00")
public class NotifyFaultRequestDecoder extends AbstractDecoder {

    @Override
    public BleCommand decode(BleCommand command) {
        CNotifyFaultRequest copyNotifyFaultRequest = decodeNotifyFaultRequest(command);
        return copyNotifyFaultRequest;
    }

    /**
     * 解码故障通知指令
     *
     * @param command 命令
     */
    public CNotifyFaultRequest decodeNotifyFaultRequest(BleCommand command) {
        CNotifyFaultRequest notifyFault = new CNotifyFaultRequest();

        try {
            PropertyCopy.copy(command, notifyFault);

            byte[] data = command.getData();
            // Fields are read strictly in order from offset 0, so the payload must be at least 22
            // bytes. The flag treats any nonzero byte as a fault and only 0x00 as none.
            int index = 0;

            // 1. 电口编号
            notifyFault.setInterfaceCode(InterfaceCode.getInterface(data[index++]));

            // 2. 是否充电故障
            notifyFault.setHasFault(data[index++] == 0x00 ? false : true);

            // 3. 故障信息
            byte[] faultCode = ByteHelper.subBytes(data, index, 20);
            // The flag and the parsed codes are stored independently and are not checked against
            // each other.
            notifyFault.setFaultCodes(ProtocolUtils.parseFaultCodes(faultCode));

            return notifyFault;
        } catch (Exception e) {
            throw new BleException(e.getMessage());
        }
    }
}
