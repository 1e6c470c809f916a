/*
 * Carries the reply to a start-charge request as the interface used and the order number; the
 * command type is set from RESP_START_CHARGE when the object is built.
 */
package com.priridex.bluetoolslibrary.response;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 * 开启充电响应
 *
 */
@Command(commandType = CommandType.RESP_START_CHARGE)
public class CStartChargeResponse extends Response {
    //接口号
    private InterfaceCode interfaceCode;
    //订单号
    private String orderNo;

    public void setInterfaceCode(InterfaceCode interfaceCode) {
        this.interfaceCode = interfaceCode;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * The order number is the only field callers can read back; it is null until setOrderNo runs.
     */
    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public String toString() {
        return super.toString() + "CStartChargeResponse{" +
                "interfaceCode=" + interfaceCode +
                ", orderNo='" + orderNo + '\'' +
                '}';
    }
}
