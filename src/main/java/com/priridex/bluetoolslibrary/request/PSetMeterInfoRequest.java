/*
 * Sets meter information for one charging interface: the interface code, meter type and meter
 * address. All three fields have getters and appear in toString.
 */
package com.priridex.bluetoolslibrary.request;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 *  设置电表信息请求
 */
@Command(commandType = CommandType.REQ_SETUP_METER_INFO)
public class PSetMeterInfoRequest extends Request {
    // 充电接口编号
    private InterfaceCode interfaceCode;
    // 电表类型
    private Integer meterType;
    // 电表地址
    private String meterAddress;

    /**
     * The class declares no setters, so each getter returns null after plain construction.
     */
    public InterfaceCode getInterfaceCode() {
        return interfaceCode;
    }

    public Integer getMeterType() {
        return meterType;
    }

    public String getMeterAddress() {
        return meterAddress;
    }

    /**
     * Only the meter address is printed in quotes.
     */
    @Override
    public String toString() {
        return super.toString() + "PSetMeterInfoRequest{" +
                "interfaceCode=" + interfaceCode +
                ", meterType=" + meterType +
                ", meterAddress='" + meterAddress + '\'' +
                '}';
    }
}
