/*
 * Translates a charging pile interface status code into an enum constant with a Chinese
 * description; getPileStatus searches the constants by Integer equality and throws BleException
 * for an unknown code.
 */
package com.priridex.bluetoolslibrary.constants;

import com.priridex.bluetoolslibrary.exceptions.BleException;

/**
 * 充电桩接口状态
 */
public enum PileInterfaceStatus {

    /**
     * The fault status is 0xFF, i.e. 255, so the status byte must be read as unsigned to match; a
     * signed -1 matches no constant and throws.
     */
    PILE_FAULT(0xFF,"故障"),
    PILE_NOT_REGISTER(0,"未注册"),
    PILE_IDLE(1,"空闲"),
    PILE_ORDER(2,"预约"),
    PILE_CONNECT_ERROR(3,"连接错误"),
    PILE_CONNECT_NOT_CHARGE(4,"连接未充电"),
    PILE_CHARGING(5,"充电中"),
    ;

    private Integer code;
    private String desc;

    PileInterfaceStatus(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static PileInterfaceStatus getPileStatus(Integer code){
        PileInterfaceStatus[] values = PileInterfaceStatus.values();
        for (PileInterfaceStatus status:values) {
            if (status.getCode().equals(code)){
                return status;
            }
        }
        throw new BleException("不存在该状态代码！");
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
