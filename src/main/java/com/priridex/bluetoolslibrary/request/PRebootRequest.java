/*
 * Reboot request carrying no fields. The base constructor sets its command type from the @Command
 * annotation.
 */
package com.priridex.bluetoolslibrary.request;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 *  重开机请求
 */
@Command(commandType = CommandType.REQ_REBOOT)
public class PRebootRequest extends Request {
    @Override
    public String toString() {
        return super.toString() + "PRebootRequest{" +
                '}';
    }
}
