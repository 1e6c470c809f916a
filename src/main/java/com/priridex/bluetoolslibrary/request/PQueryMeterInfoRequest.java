/*
 * Meter-info query holding one charging interface code, which is read through a getter and printed
 * by toString. The class declares no setter, so the field reads as null after construction.
 */
package com.priridex.bluetoolslibrary.request;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 *  查询电表信息请求
 */
@Command(commandType = CommandType.REQ_QUERY_METER_INFO)
public class PQueryMeterInfoRequest extends Request {
    // 充电接口
    private InterfaceCode interfaceCode;

    public InterfaceCode getInterfaceCode() {
        return interfaceCode;
    }

    @Override
    public String toString() {
        return super.toString() + "PQueryMeterInfoRequest{" +
                "interfaceCode=" + interfaceCode +
                '}';
    }
}
