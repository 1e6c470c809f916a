/*
 * Carries the reply to a remote stop-charge request as the interface and the order number, tagged
 * RESP_STOP_CHARGE for the base constructor.
 */
package com.priridex.bluetoolslibrary.response;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 * 远程停止充电响应
 *
 */
@Command(commandType = CommandType.RESP_STOP_CHARGE)
public class CStopChargeResponse extends Response {
    //接口号
    public InterfaceCode interfaceCode;
    //订单号
    public String orderNo;

    public void setInterfaceCode(InterfaceCode interfaceCode) {
        this.interfaceCode = interfaceCode;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Both fields are public, so code can read or overwrite them directly as well as through the
     * setters and this getter.
     */
    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public String toString() {
        return super.toString() + "CStopChargeResponse{" +
                "interfaceCode=" + interfaceCode +
                ", orderNo='" + orderNo + '\'' +
                '}';
    }
}
