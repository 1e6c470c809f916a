/*
 * Lists the reasons a charging session stopped, keyed by a one-byte code, with getStopCode
 * searching by Integer equality and throwing BleException for an unlisted code. Constant names are
 * the code in hex, so _10 is 0x10, i.e. 16, not ten.
 */
package com.priridex.bluetoolslibrary.constants;

import com.priridex.bluetoolslibrary.exceptions.BleException;

/**
 * 停止充电的原因代码
 */
public enum StopCode {
    _00(0x00, "未知原因停止"),
    _01(0x01, "正常刷卡停止"),
    _02(0x02, "自动停止"),
    _03(0x03, "电量截止"),
    _04(0x04, "时间截止"),
    _05(0x05, "金钱截止"),
    _06(0x06, "余额不足停止"),
    /**
     * Codes jump from 0x06 to 0x10, so values 7 through 15 have no constant and getStopCode(7)
     * throws.
     */
    _10(0x10, "急停"),
    _11(0x11, "车枪连接异常"),
    _12(0x12, "拔枪停止"),
    _13(0x13, "高电压停止"),
    _14(0x14, "低电压停止"),
    _15(0x15, "过流停止"),
    _16(0x16, "过温停止"),
    _17(0x17, "碰击停止"),
    _18(0x18, "掉电停止"),
    _19(0x19, "离线停止"),
    _40(0x40, "蓝牙关闭"),
    _63(0x63, "平台主动停止"),
    ;

    private Integer code;
    private String desc;

    StopCode(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static StopCode getStopCode(Integer code){
        StopCode[] values = StopCode.values();
        for (StopCode item:values) {
            if (item.getCode().equals(code)){
                return item;
            }
        }
        throw new BleException("不存在该停止代码！");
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
