/*
 * Asks for the status of one charging interface. The interface code is set and read through
 * accessors and shown by toString.
 */
package com.priridex.bluetoolslibrary.request;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 *  查询充电桩充电接口状态请求
 */
@Command(commandType = CommandType.REQ_QUERY_PILE_INTERFACE_STATUS)
public class PQueryPileInterfaceStatusRequest extends Request{
    // 充电接口编号
    private InterfaceCode interfaceCode;

    /**
     * Accepts null; nothing here checks that an interface was chosen before the request is used.
     */
    public void setInterfaceCode(InterfaceCode interfaceCode) {
        this.interfaceCode = interfaceCode;
    }

    public InterfaceCode getInterfaceCode() {
        return interfaceCode;
    }

    @Override
    public String toString() {
        return super.toString() + "PQueryPileInterfaceStatusRequest{" +
                "interfaceCode=" + interfaceCode +
                '}';
    }
}
