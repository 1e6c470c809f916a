/*
 * Base class for request packets. Its constructor reads the @Command annotation on the runtime
 * subclass and, when the annotation is present, copies its command type onto the command.
 */
package com.priridex.bluetoolslibrary.request;

import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 *  请求包的基类
 */
public abstract class Request extends BleCommand {
    public Request(){
        Command command = getClass().getAnnotation(Command.class);
        if(command != null){
            setCommandType(command.commandType());
        }
    }
}
