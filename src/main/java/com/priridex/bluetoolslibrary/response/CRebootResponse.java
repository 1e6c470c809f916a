/*
 * Marks the reply to a reboot request and carries no fields beyond the base response code and
 * message.
 */
package com.priridex.bluetoolslibrary.response;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 * 重启桩响应
 *
 */
@Command(commandType = CommandType.RESP_REBOOT)
public class CRebootResponse extends Response {
    @Override
    public String toString() {
        return super.toString() + "CRebootResponse{}";
    }
}
