/*
 * Holds a pile's stop-charge notice: the charging interface and an order number. Both are set
 * through setters and printed by toString, and the class has no getters.
 */
package com.priridex.bluetoolslibrary.request;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 *  充电桩通知停止充电请求
 */
@Command(commandType = CommandType.REQ_NOTIFY_STOP_CHARGE)
public class CNotifyStopChargeRequest extends Request {
    private InterfaceCode interfaceCode;
    /**
     * Order number kept as text. toString wraps it in quotes, so a null value prints as 'null' in
     * quotes.
     */
    private String orderNo;

    public void setInterfaceCode(InterfaceCode interfaceCode){
        this.interfaceCode = interfaceCode;
    }

    public void setOrderNo(String orderNo){
        this.orderNo = orderNo;
    }

    @Override
    public String toString() {
        return super.toString() + "CNotifyStopChargeRequest{" +
                "interfaceCode=" + interfaceCode +
                ", orderNo='" + orderNo + '\'' +
                '}';
    }
}
