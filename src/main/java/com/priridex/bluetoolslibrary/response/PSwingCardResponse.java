/*
 * Replies to a card swipe with no fields of its own; toString adds an empty label after the
 * inherited text.
 */
package com.priridex.bluetoolslibrary.response;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 * 刷卡响应
 *
 */
@Command(commandType = CommandType.RESP_SWING_CARD)
public class PSwingCardResponse extends Response {

    @Override
    public String toString() {
        return super.toString() + "PSwingCardResponse{}";
    }
}
