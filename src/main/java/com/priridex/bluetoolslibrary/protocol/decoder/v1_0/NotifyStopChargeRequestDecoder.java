/*
 * Decodes a stop-charge notification into a CNotifyStopChargeRequest from an 8-byte payload. Byte
 * 0 is the port, and bytes 1-7 are the order number, turned into hex text by
 * ByteHelper.toHexString. Failures are rethrown as BleException, which DecoderManager turns into a
 * logged null result.
 */
package com.priridex.bluetoolslibrary.protocol.decoder.v1_0;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.exceptions.BleException;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.decoder.AbstractDecoder;
import com.priridex.bluetoolslibrary.request.CNotifyStopChargeRequest;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;

@Command(commandType = CommandType.REQ_NOTIFY_STOP_CHARGE)
@ProtocolVersion(value = "1.00")
public class NotifyStopChargeRequestDecoder extends AbstractDecoder {

    @Override
    public BleCommand decode(BleCommand command) {
        CNotifyStopChargeRequest cNotifyStopChargeRequest = decodeNotifyStopChargeRequest(command);
        return cNotifyStopChargeRequest;
    }

    /**
     * 解码停止充电通知指令
     * @param command 命令
     */
    public CNotifyStopChargeRequest decodeNotifyStopChargeRequest(BleCommand command) {
        CNotifyStopChargeRequest notifyStopCharge = new CNotifyStopChargeRequest();

        try {
            // The payload is fetched before PropertyCopy.copy runs, so a null command fails here,
            // before anything is copied.
            byte[] data = command.getData();
            PropertyCopy.copy(command, notifyStopCharge);

            int index = 0;

            // 1. 电口编号
            notifyStopCharge.setInterfaceCode(InterfaceCode.getInterface(data[index++]));

            // 2. 订单编号
            notifyStopCharge.setOrderNo(ByteHelper.toHexString(ByteHelper.subBytes(data, index, 7)));

            return notifyStopCharge;
        } catch (Exception e) {
            throw new BleException(e.getMessage());
        }
    }
}
