/*
 * Query for the card number stored at a given index. The index is a boxed Integer that stays null
 * until setIndex is called.
 */
package com.priridex.bluetoolslibrary.request;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 *  根据索引查询卡号
 */
@Command(commandType = CommandType.REQ_QUERY_CARD_NO)
public class PQueryCardNoRequest extends Request {
    // 索引
    private Integer index;

    /**
     * No range check is made, so negative or null values are stored as given.
     */
    public void setIndex(Integer index) {
        this.index = index;
    }

    public Integer getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return super.toString() + "PQueryCardNoRequest{" +
                "index=" + index +
                '}';
    }
}
