/*
 * Holds the charging interface and user ID for a stop-charge request. StopChargeRequestEncoder
 * reads both through the getters: it writes the interface code as one byte and the padded user ID
 * after it.
 */
package com.priridex.bluetoolslibrary.request;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 *  停止充电请求
 */
@Command(commandType = CommandType.REQ_STOP_CHARGE)
public class PStopChargeRequest extends Request {
    // 充电接口
    private InterfaceCode interfaceCode;
    // 充电接口标识
    private String userId;

    /**
     * A null interface code is accepted here, but it makes StopChargeRequestEncoder throw a
     * BleException.
     */
    public void setInterfaceCode(InterfaceCode interfaceCode){
        this.interfaceCode = interfaceCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public InterfaceCode getInterfaceCode() {
        return interfaceCode;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return super.toString() + "PStopChargeRequest{" +
                "interfaceCode=" + interfaceCode +
                ", userId='" + userId + '\'' +
                '}';
    }
}
