/*
 * Charging interface numbers 1 and 2; getInterface maps a number back to its constant.
 */
package com.priridex.bluetoolslibrary.constants;

/**
 * 枪号
 */

public enum InterfaceCode {

    I_1(1),
    I_2(2);

    private int code;

    InterfaceCode(int code) {
        this.code = code;
    }

    public static InterfaceCode getInterface(int msg) {
        for (InterfaceCode interfaceCode : InterfaceCode.values()) {
            if (interfaceCode.getCode() == msg) {
                return interfaceCode;
            }
        }
        // Any other number, such as 0 or 3, returns null.
        return null;
    }

    public int getCode() {
        return code;
    }

    /**
     * Mutates the shared constant, so getInterface lookups change for every caller.
     */
    public void setCode(int code) {
        this.code = code;
    }
}
