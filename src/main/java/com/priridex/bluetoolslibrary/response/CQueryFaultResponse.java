/*
 * Reports the fault state of one charging interface as a flag plus a list of fault codes, tagged
 * RESP_QUERY_FAULT for the Response constructor.
 */
package com.priridex.bluetoolslibrary.response;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.FaultCode;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.protocol.Command;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询故障响应
 *
 */
@Command(commandType = CommandType.RESP_QUERY_FAULT)
public class CQueryFaultResponse extends Response {
    //充电接口号
    private InterfaceCode interfaceCode;
    /**
     * Starts false, and the list starts empty, so a response with nothing decoded reports no
     * fault.
     */
    private boolean hasFault = false;
    //错误码
    List<FaultCode> faultCodes = new ArrayList<>();

    public void setInterfaceCode(InterfaceCode interfaceCode) {
        this.interfaceCode = interfaceCode;
    }

    /**
     * Replaces the list reference without copying, so the caller's list is shared, and passing
     * null drops the empty default.
     */
    public void setFaultCodes(List<FaultCode> faultCodes) {
        this.faultCodes = faultCodes;
    }

    public void setHasFault(boolean hasFault) {
        this.hasFault = hasFault;
    }

    @Override
    public String toString() {
        return super.toString() + "CNotifyFaultRequest{" +
                "interfaceCode=" + interfaceCode +
                ", hasFault=" + hasFault +
                ", faultCodes=" + faultCodes +
                '}';
    }
}
