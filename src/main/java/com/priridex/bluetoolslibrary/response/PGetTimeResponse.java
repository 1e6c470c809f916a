/*
 * Holds a single Date as the reply to a get-time request, tagged RESP_GET_TIME for the base
 * constructor.
 */
package com.priridex.bluetoolslibrary.response;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

import java.util.Date;

/**
 * 桩获取时间响应
 *
 */
@Command(commandType = CommandType.RESP_GET_TIME)
public class PGetTimeResponse extends Response {
    private Date currentTime;

    public void setCurrentTime(Date currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Returns the stored Date object itself, so changes a caller makes to it change this response.
     */
    public Date getCurrentTime() {
        return currentTime;
    }

    @Override
    public String toString() {
        return super.toString() + "PGetTimeResponse{" +
                "now=" + currentTime +
                '}';
    }
}
