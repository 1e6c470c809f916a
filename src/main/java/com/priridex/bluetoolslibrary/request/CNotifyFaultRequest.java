/*
 * Holds a pile's fault notice: the charging interface, a fault flag and a list of fault codes. All
 * three are filled through setters and shown by toString.
 */
package com.priridex.bluetoolslibrary.request;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.FaultCode;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.protocol.Command;

import java.util.ArrayList;
import java.util.List;

/**
 *  充电桩通知充电桩故障
 */
@Command(commandType = CommandType.REQ_NOTIFY_FAULT)
public class CNotifyFaultRequest extends Request{
    // 充电接口
    private InterfaceCode interfaceCode;
    // 是否有故障
    private boolean hasFault = false;
    // 故障码
    List<FaultCode> faultCodes = new ArrayList<>();

    public void setInterfaceCode(InterfaceCode interfaceCode){
        this.interfaceCode = interfaceCode;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up here.
     * Passing null replaces the default empty list with null.
     */
    public void setFaultCodes(List<FaultCode> faultCodes) {
        this.faultCodes = faultCodes;
    }

    /**
     * The flag is stored apart from the fault code list, and nothing here keeps the two in
     * agreement.
     */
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
