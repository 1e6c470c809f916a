/*
 * Holds one card-account entry from the card query, as an index and a card number; the command
 * type comes from the RESP_QUERY_CARD_NO tag when the object is built.
 */
package com.priridex.bluetoolslibrary.response;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 * 查询刷卡的账户信息响应
 *
 */
@Command(commandType = CommandType.RESP_QUERY_CARD_NO)
public class CQueryCardNoResponse extends Response {
    /**
     * Stays null until setIndex is called; only cardNo can be read back through a getter.
     */
    private Integer index;
    private String cardNo;

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    @Override
    public String toString() {
        return super.toString() + "CQueryCardNoResponse{" +
                "index=" + index +
                ", cardNo='" + cardNo + '\'' +
                '}';
    }
}
