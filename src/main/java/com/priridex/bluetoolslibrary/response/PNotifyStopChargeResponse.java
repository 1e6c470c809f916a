/*
 * Replies to a stop-charge notification and holds one interface code, tagged
 * RESP_NOTIFY_STOP_CHARGE for the base constructor.
 */
package com.priridex.bluetoolslibrary.response;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 * 通知停止充电响应
 *
 */
@Command(commandType = CommandType.RESP_NOTIFY_STOP_CHARGE)
public class PNotifyStopChargeResponse extends Response {
    private InterfaceCode interfaceCode;

    /**
     * Returns the interface code; the field is a reference, so it is null whenever nothing has
     * assigned it.
     */
    public InterfaceCode getInterfaceCode() {
        return interfaceCode;
    }

    @Override
    public String toString() {
        return super.toString() + "PNotifyStopChargeResponse{" +
                "interfaceCode=" + interfaceCode +
                '}';
    }
}
