/*
 * Maps the numeric status code of a reply to SUCCESS, ERROR, UNAUTH or TIMEOUT; getResponseCode
 * searches the constants by Integer equality and throws BleException when the code is unknown.
 */
package com.priridex.bluetoolslibrary.constants;

import com.priridex.bluetoolslibrary.exceptions.BleException;

/**
 * 应答状态码
 */
public enum ResponseCode {
    SUCCESS(0,"成功"),
    ERROR(1,"系统错误"),
    UNAUTH(2,"未鉴权"),
    /**
     * Codes are not contiguous: 3 through 49 have no constant, so for example getResponseCode(3)
     * throws.
     */
    TIMEOUT(50,"超时")
    ;

    private Integer code;
    private String desc;

    ResponseCode(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static ResponseCode getResponseCode(Integer code){
        ResponseCode[] values = ResponseCode.values();
        for (ResponseCode item:values) {
            if (item.getCode().equals(code)){
                return item;
            }
        }
        throw new BleException("不存在该响应值！");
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
