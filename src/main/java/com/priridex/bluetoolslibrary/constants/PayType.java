/*
 * Maps the integer payment code carried in messages to one of three payment modes, each with a
 * Chinese description; getPayType scans values() for an equal code and throws BleException when
 * none matches.
 */
package com.priridex.bluetoolslibrary.constants;

import com.priridex.bluetoolslibrary.exceptions.BleException;

/**
 * 支付方式
 */
public enum PayType {

    ONLINE_PAID(0,"网络支付"),

    OFFLINE_PAID(1,"线下已支付"),

    OFFLINE_NOT_PAID(2,"线下未支付"),;

    private Integer code;
    private String desc;

    PayType(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Comparison uses Integer.equals, so a null argument matches no constant and ends in the
     * BleException.
     */
    public static PayType getPayType(Integer code){
        PayType[] values = PayType.values();
        for (PayType type:values) {
            if (type.getCode().equals(code)){
                return type;
            }
        }
        throw new BleException("不存在该支付代码！");
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Enum constants are single shared instances, so a changed code affects every later lookup in
     * the process.
     */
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
