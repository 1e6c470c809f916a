/*
 * Acknowledges a card-account setup; only the inherited response code, message and command type
 * carry information.
 */
package com.priridex.bluetoolslibrary.response;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 * 设置刷卡的账户信息响应
 *
 */
@Command(commandType = CommandType.RESP_SETUP_CARD)
public class CSetCardResponse extends Response {
    @Override
    public String toString() {
        return super.toString() + "CSetCardResponse{}";
    }
}
