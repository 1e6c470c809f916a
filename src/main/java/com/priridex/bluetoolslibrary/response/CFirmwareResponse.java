/*
 * Carries the firmware reply as one nullable Integer; the Response constructor sets its command
 * type from the RESP_FIRMWARE tag.
 */
package com.priridex.bluetoolslibrary.response;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

@Command(commandType = CommandType.RESP_FIRMWARE)
public class CFirmwareResponse extends Response {
    private Integer current;

    public void setCurrent(Integer current) {
        this.current = current;
    }

    @Override
    public String toString() {
        return super.toString() + "CFirmwareResponse{" +
                "current=" + current +
                '}';
    }
}
