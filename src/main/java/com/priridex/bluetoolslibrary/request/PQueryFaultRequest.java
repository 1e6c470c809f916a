/*
 * Fault query whose only field is the charging interface. The field has a getter but no setter in
 * this class, so it reads as null after construction.
 */
package com.priridex.bluetoolslibrary.request;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 *  查询故障请求
 */
@Command(commandType = CommandType.REQ_QUERY_FAULT)
public class PQueryFaultRequest extends Request {
    // 充电接口
    private InterfaceCode interfaceCode;

    public InterfaceCode getInterfaceCode() {
        return interfaceCode;
    }

    /**
     * Prints no fields, not even the interface code.
     */
    @Override
    public String toString() {
        return super.toString() + "PQueryFaultRequest{" +
                '}';
    }
}
