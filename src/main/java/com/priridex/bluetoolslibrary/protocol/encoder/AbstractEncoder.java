/*
 * Registers each concrete encoder with EncoderManager when it is constructed and routes the
 * untyped encode call to the typed one.
 */
package com.priridex.bluetoolslibrary.protocol.encoder;

import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.Encoder;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;

/**
 * 编码器抽象类
 */
public abstract class AbstractEncoder<E extends BleCommand> implements Encoder {
    protected String tag = this.getClass().getName();

    /**
     * 构造函数，使用Annotation注解，注册相应的编码器
     */
    public AbstractEncoder() {
        Command command = getClass().getAnnotation(Command.class);
        ProtocolVersion version = getClass().getAnnotation(ProtocolVersion.class);
        if (command != null && version != null) {
            // This is the same key format that EncoderManager.encode builds; unless both
            // annotations are present, nothing is registered.
            String key = command.commandType().getCommandType() + version.value();
            EncoderManager.register(key,this);
        }
    }

    public abstract byte[] encode(E data);

    @Override
    public <T> byte[] encode(T data) {
        // A data object of the wrong type fails with ClassCastException.
        return encode((E)data);
    }
}
