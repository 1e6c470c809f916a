/*
 * Acknowledges the card secret setup and has no fields of its own; the outcome is read from the
 * inherited response code.
 */
package com.priridex.bluetoolslibrary.response;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

@Command(commandType = CommandType.RESP_SETUP_SWING_CARD_SECRET)
public class CSetSwingCardSecretResponse extends Response {
    @Override
    public String toString() {
        return "CSetSwingCardSecretResponse{}";
    }
}
