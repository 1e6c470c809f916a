/*
 * Carries the number of card accounts as a nullable Integer, written by setCardTotal and shown
 * only through toString.
 */
package com.priridex.bluetoolslibrary.response;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 * 查询刷卡账户总数响应
 *
 */
@Command(commandType = CommandType.RESP_QUERY_CARD_TOTAL)
public class CQueryCardTotalResponse extends Response {
    //账号总数
    private Integer cardTotal;

    public void setCardTotal(Integer cardTotal) {
        this.cardTotal = cardTotal;
    }

    @Override
    public String toString() {
        return super.toString() + "CQueryCardTotalResponse{" +
                "cardTotal=" + cardTotal +
                '}';
    }
}
