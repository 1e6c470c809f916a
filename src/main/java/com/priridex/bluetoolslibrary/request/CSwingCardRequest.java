/*
 * Holds a pile's card-swipe report: card number, a validity value and a balance. The card number
 * and validity value have getters; the balance is only set and printed.
 */
package com.priridex.bluetoolslibrary.request;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 *  充电桩上报刷卡请求
 */
@Command(commandType = CommandType.REQ_SWING_CARD)
public class CSwingCardRequest extends Request {
    private String cardNo;
    /**
     * These boxed Integer and Double fields stay null until their setters run, so unboxing them
     * without a check throws NullPointerException.
     */
    private Integer validBit;
    private Double balance;

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public void setValidBit(Integer validBit) {
        this.validBit = validBit;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public Integer getValidBit() {
        return validBit;
    }

    @Override
    public String toString() {
        return super.toString() + "CSwingCardRequest{" +
                "cardNo='" + cardNo + '\'' +
                ", validBit=" + validBit +
                ", balance=" + balance +
                '}';
    }
}
