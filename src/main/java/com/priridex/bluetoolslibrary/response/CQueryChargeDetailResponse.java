/*
 * Holds the live charging detail for one interface: elapsed time, energy, charge type, voltage,
 * current and the charge parameter. The RESP_QUERY_CHARGE_DETAIL tag lets the Response constructor
 * set the command type. Setters fill the fields, and only energy, voltage and current have
 * getters.
 */
package com.priridex.bluetoolslibrary.response;

import com.priridex.bluetoolslibrary.constants.ChargeType;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.protocol.Command;

@Command(commandType = CommandType.RESP_QUERY_CHARGE_DETAIL)
public class CQueryChargeDetailResponse extends Response {
    /**
     * Every field is a boxed or enum reference, so any value the setters never received reads as
     * null and prints as null in toString.
     */
    private InterfaceCode interfaceCode;
    //充电时长
    private Integer chargeTime;
    //充电度数
    private Double chargeQty;
    //充电类型
    private ChargeType chargeType;
    //电压
    private Double voltage;
    //电流
    private Double current;
    //充电参数
    private Long chargeData;

    public void setChargeType(ChargeType chargeType) {
        this.chargeType = chargeType;
    }

    public void setInterfaceCode(InterfaceCode interfaceCode) {
        this.interfaceCode = interfaceCode;
    }

    public void setChargeQty(Double chargeQty) {
        this.chargeQty = chargeQty;
    }

    public void setChargeData(Long chargeData) {
        this.chargeData = chargeData;
    }

    public void setVoltage(Double voltage) {
        this.voltage = voltage;
    }

    public void setCurrent(Double current) {
        this.current = current;
    }

    public void setChargeTime(Integer chargeTime) {
        this.chargeTime = chargeTime;
    }

    /**
     * Returns the boxed value, so unboxing it into a double throws NullPointerException when it
     * was never set.
     */
    public Double getChargeQty() {
        return chargeQty;
    }

    public Double getVoltage() {
        return voltage;
    }

    public Double getCurrent() {
        return current;
    }

    @Override
    public String toString() {
        return super.toString() + "CQueryChargeDetailResponse{" +
                "interfaceCode=" + interfaceCode +
                ", chargeTime=" + chargeTime +
                ", chargeQty=" + chargeQty +
                ", chargeType=" + chargeType +
                ", voltage=" + voltage +
                ", current=" + current +
                ", chargeData=" + chargeData +
                '}';
    }
}
