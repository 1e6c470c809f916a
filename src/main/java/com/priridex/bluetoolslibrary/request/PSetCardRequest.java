/*
 * Holds a card operation for the pile: an operation type as a boxed Integer and a card number
 * string. Both are set and read through plain accessors.
 */
package com.priridex.bluetoolslibrary.request;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 *  设置卡
 */
@Command(commandType = CommandType.REQ_SETUP_CARD)
public class PSetCardRequest extends Request {
    // 操作类型
    private Integer operatorType;
    // 卡号
    private String cardNo;

    /**
     * The value is stored without checks; this class does not define which numbers stand for which
     * operation.
     */
    public void setOperatorType(Integer operatorType) {
        this.operatorType = operatorType;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public Integer getOperatorType() {
        return operatorType;
    }

    public String getCardNo() {
        return cardNo;
    }

    @Override
    public String toString() {
        return super.toString() + "PSetCardRequest{" +
                "operatorType=" + operatorType +
                ", cardNo='" + cardNo + '\'' +
                '}';
    }
}
