/*
 * Enumerates the pile current types AC, DC and both, looked up from an integer code by
 * getPileType, which throws BleException when no constant has that code. The code is held in a
 * field named type rather than code, and toString is overridden to print both fields.
 */
package com.priridex.bluetoolslibrary.constants;

import com.priridex.bluetoolslibrary.exceptions.BleException;

public enum PileType {

    AC(0,"交流"),
    DC(1,"直流"),
    ACAndDC(2,"交直流");


    private Integer type;
    private String desc;

    PileType(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public static PileType getPileType(Integer code){
        PileType[] values = PileType.values();
        for (PileType type:values) {
            if (type.getType().equals(code)){
                return type;
            }
        }
        throw new BleException("不存在该类型的桩！");
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PileType{" +
                "type=" + type +
                ", desc='" + desc + '\'' +
                '}';
    }
}
