/*
 * Protocol decoders that register themselves: building an instance of a subclass that carries both
 * the Command and ProtocolVersion annotations adds it to DecoderManager. DecoderManager then uses
 * the same key to route each incoming BleCommand to it. Subclasses only implement
 * decode(BleCommand), and the generic decode forwards to that method.
 */
package com.priridex.bluetoolslibrary.protocol.decoder;

import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.Decoder;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;

public abstract class AbstractDecoder<E extends BleCommand> implements Decoder {

    public String className = this.getClass().getName();

    /**
     * 构造函数
     */
    public AbstractDecoder() {
        // Registration happens only when an instance is constructed, so each decoder must be
        // created once before DecoderManager can find it. A subclass missing either annotation
        // still builds but is never registered.
        Command command = this.getClass().getAnnotation(Command.class);
        ProtocolVersion pro = this.getClass().getAnnotation(ProtocolVersion.class);
        if (command == null || pro == null) {
            return;
        }

        // 将命令编码为key register到DecoderManager中
        DecoderManager.register(command.commandType().getCommandType() + pro.value(), this);
    }

    @Override
    public <C, E> E decode(C command) {
        // An argument that is not a BleCommand fails this cast with ClassCastException.
        return (E) decode((BleCommand) command);
    }

    /**
     * 解码具体的实现
     *
     * @param command 命令
     * @return 返回解码后的对象
     */
    public abstract E decode(BleCommand command);
}
