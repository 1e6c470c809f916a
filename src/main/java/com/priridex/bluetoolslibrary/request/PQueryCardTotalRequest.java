/*
 * Request for the total number of stored cards. It carries no fields of its own, only the command
 * type set from its @Command annotation.
 */
package com.priridex.bluetoolslibrary.request;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 *  查询卡的总数
 */
@Command(commandType = CommandType.REQ_QUERY_CARD_TOTAL)
public class PQueryCardTotalRequest extends Request{
    @Override
    public String toString() {
        return super.toString() + "PQueryCardTotalRequest{" +
                '}';
    }
}
