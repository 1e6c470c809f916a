/*
 * Holds the parameters for starting a charge: charging interface, interface user ID, charge type,
 * charge data and a delay. Every field has a setter and a getter and is printed by toString. All
 * of them start null.
 */
package com.priridex.bluetoolslibrary.request;

import com.priridex.bluetoolslibrary.constants.ChargeType;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 *  启动充电
 */
@Command(commandType = CommandType.REQ_START_CHARGE)
public class PStartChargeRequest extends Request {
    //充电接口
    private InterfaceCode interfaceCode;
    // 	充电接口标识
    private String userId;
    // 充电类型
    private ChargeType chargeType;
    // 充电数据
    private Long chargeData;
    // 延时时间
    private Integer delay;

    public void setChargeType(ChargeType chargeType) {
        this.chargeType = chargeType;
    }

    public void setInterfaceCode(InterfaceCode interfaceCode) {
        this.interfaceCode = interfaceCode;
    }

    /**
     * Stored apart from chargeType, with no check that the two fit together; a null value stays
     * null.
     */
    public void setChargeData(Long chargeData) {
        this.chargeData = chargeData;
    }

    /**
     * The delay is a boxed Integer with no range check, so negative or null values are stored as
     * given.
     */
    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Getters return the stored values directly, so a missing setter call shows up as null here.
     */
    public InterfaceCode getInterfaceCode() {
        return interfaceCode;
    }

    public String getUserId() {
        return userId;
    }

    public ChargeType getChargeType() {
        return chargeType;
    }

    public Long getChargeData() {
        return chargeData;
    }

    public Integer getDelay() {
        return delay;
    }

    /**
     * Only the user ID is printed in quotes; the enum and number fields print through their own
     * toString.
     */
    @Override
    public String toString() {
        return super.toString() + "PStartChargeRequest{" +
                "interfaceCode=" + interfaceCode +
                ", userId='" + userId + '\'' +
                ", chargeType=" + chargeType +
                ", chargeData=" + chargeData +
                ", delay=" + delay +
                '}';
    }
}
