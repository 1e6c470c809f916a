/*
 * Charge modes carried as integer codes 1 to 4; getChargeType maps a code back to its constant.
 */
package com.priridex.bluetoolslibrary.constants;

public enum ChargeType {

    QTY(1),

    TIME(2),

    AUTO(3),

    MONEY(4);


    private int type;


    ChargeType(int type) {
        this.type = type;
    }

    public static ChargeType getChargeType(int type) {
        for (ChargeType chargeType : ChargeType.values()) {
            if (chargeType.getType() == type) {
                return chargeType;
            }
        }
        // An unknown code yields null rather than an exception, so callers must check the result.
        return null;
    }

    public int getType() {
        return type;
    }

    /**
     * Mutates the shared enum constant, so a changed code affects getChargeType for every caller.
     */
    public void setType(int type) {
        this.type = type;
    }
}
