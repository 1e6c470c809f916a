/*
 * Get-time request with no payload fields. Its command type comes from the @Command annotation,
 * which the Request constructor reads.
 */
package com.priridex.bluetoolslibrary.request;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 *  获取时间请求
 */
@Command(commandType = CommandType.REQ_GET_TIME)
public class CGetTimeRequest extends Request {
    @Override
    public String toString() {
        return super.toString() + "CGetTimeRequest{" +
                '}';
    }
}
