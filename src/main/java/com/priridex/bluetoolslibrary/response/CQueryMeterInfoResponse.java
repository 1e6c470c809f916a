/*
 * Holds the meter details for one charging interface, as a numeric meter type and the meter
 * address in text form; the command type comes from the RESP_QUERY_METER_INFO tag.
 */
package com.priridex.bluetoolslibrary.response;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.protocol.Command;

@Command(commandType = CommandType.RESP_QUERY_METER_INFO)
public class CQueryMeterInfoResponse extends Response {
    /**
     * Identifies which interface the meter data belongs to; it stays null unless setInterfaceCode
     * runs, and no field here has a getter.
     */
    private InterfaceCode interfaceCode;
    //表号类型
    private Integer meterType;
    //表号
    private String meterAddress;

    public void setInterfaceCode(InterfaceCode interfaceCode) {
        this.interfaceCode = interfaceCode;
    }

    public void setMeterType(Integer meterType) {
        this.meterType = meterType;
    }

    public void setMeterAddress(String meterAddress) {
        this.meterAddress = meterAddress;
    }

    @Override
    public String toString() {
        return super.toString() + "CQueryMeterInfoResponse{" +
                "interfaceCode=" + interfaceCode +
                ", meterType=" + meterType +
                ", meterAddress='" + meterAddress + '\'' +
                '}';
    }
}
