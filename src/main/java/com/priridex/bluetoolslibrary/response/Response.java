/*
 * Base for the reply types. On construction it reads the subclass's @Command tag and copies that
 * command type into the inherited BleCommand state, then holds a response code and a message.
 */
package com.priridex.bluetoolslibrary.response;

import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 * 响应的基类
 *
 */
public abstract class Response extends BleCommand {
    protected String message;
    /**
     * Defaults to ERROR, so a reply whose code is never set reads as failed.
     */
    protected ResponseCode responseCode = ResponseCode.ERROR;

    public Response() {
        // getClass gives the concrete subclass, so its own tag is used; without the tag, the
        // command type is left as inherited.
        Command command = this.getClass().getAnnotation(Command.class);
        if (command != null) {
            setCommandType(command.commandType());
        }
    }

    public void setResponseCode(ResponseCode responseCode) {
        this.responseCode = responseCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResponseCode getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }
}
