/*
 * Acknowledges a meter setup for one charging interface by echoing its interface code, which
 * toString prints after the inherited text; the code has no getter.
 */
package com.priridex.bluetoolslibrary.response;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.protocol.Command;

@Command(commandType = CommandType.RESP_SETUP_METER_INFO)
public class CSetMeterInfoResponse extends Response {
    private InterfaceCode interfaceCode;

    public void setInterfaceCode(InterfaceCode interfaceCode) {
        this.interfaceCode = interfaceCode;
    }

    @Override
    public String toString() {
        return super.toString() + "CSetMeterInfoResponse{" +
                "interfaceCode=" + interfaceCode +
                '}';
    }
}
