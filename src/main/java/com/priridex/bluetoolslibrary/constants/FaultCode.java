/*
 * Fault and warning codes, each with a numeric code, a level and a description; getFaultCode maps
 * a received code back to its constant. Level 1 marks the faults with codes 1 to 11. The two
 * warnings at 0x7531 and 0x7532 and NORMAL at 0 all have level 0, so the level alone does not tell
 * a warning from the normal state.
 */
package com.priridex.bluetoolslibrary.constants;

import com.priridex.bluetoolslibrary.exceptions.BleException;

/**
 * 故障码
 */

public enum FaultCode {

    /**
     * 急停
     */
    FAULT_EMERGENCY_STOP(0x00000001, 1, "急停"),
    /**
     * 过压
     */
    FAULT_OVER_VOLTAGE(0x00000002, 1, "过压"),
    /**
     * 欠压
     */
    FAULT_UNDER_VOLTAGE(0x00000003, 1, "欠压"),
    /**
     * 欠流
     */
    FAULT_OVER_CURRENT(0x00000004, 1, "欠流"),
    /**
     * 电磁锁异常
     */
    FAULT_ELECTROMAGNETIC_LOCK(0x00000005, 1, "电磁锁异常"),
    /**
     * 枪座过温
     */
    FAULT_SEAT_OVER_TEMPERATURE(0x00000006, 1, "枪座过温"),
    /**
     * 电表异常
     */
    FAULT_METER(0x00000007, 1, "电表异常"),
    /**
     * 主板过温
     */
    FAULT_BOARD_OVER_TEMPERATURE(0x0000008, 1, "主板过温"),
    /**
     * 接地
     */
    FAULT_GROUND(0x0000009, 1, "接地"),
    /**
     * LN接反
     */
    FAULT_LN_REVERSE(0x00000000A, 1, "LN接反"),
    /**
     * 碰撞
     */
    FAULT_COLLISION(0x0000000B, 1, "碰撞"),

    /**
     * 告警	类别-警告
     */
    WARN_INTERFACE_CONNECT(0x00007531, 0, "枪连接异常"),
    /**
     * 告警	类别-警告
     */
    WARN_DOOR_OPEN(0x00007532, 0, "开门告警"),

    /**
     * 正常
     */
    NORMAL(0x00000000, 0, "正常");

    private int code;
    private int level;
    private String desc;

    FaultCode(int code, int level, String desc) {
        this.code = code;
        this.level = level;
        this.desc = desc;
    }

    /**
     * Uses an exact int match, so a code without a constant, such as 12, throws BleException
     * instead of returning null.
     */
    public static FaultCode getFaultCode(int code) {
        for (FaultCode faultCode : FaultCode.values()) {
            if (faultCode.getCode() == code) {
                return faultCode;
            }
        }
        throw new BleException("不存在该类型的故障或者告警");
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public int getLevel() {
        return level;
    }

    /**
     * These setters change the shared enum constant for all callers, including later getFaultCode
     * lookups.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
