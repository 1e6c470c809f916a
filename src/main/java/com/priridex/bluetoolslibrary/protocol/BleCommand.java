/*
 * Holds the fields of one received frame after Protocol.parse splits it: the hex text of the raw
 * bytes, the length byte, command type, message id, protocol version and payload.
 * Protocol.dispatch reads the command type and msgId to route it, and decoders read the payload.
 * Head defaults to the frame prefix; length, crc and sourceHex have no getters here and appear
 * only in toString.
 */
package com.priridex.bluetoolslibrary.protocol;

import com.priridex.bluetoolslibrary.constants.CommandType;

import java.util.Arrays;

/**
 * 解析后的协议命令
 */
public class BleCommand {

    /**需要解析的码*/
    protected String sourceHex;

    /**协议长度*/
    protected Integer length;

    /**帧头*/
    protected String head = "+C:";

    /**
     * One byte from the frame, 0 to 255 when read unsigned; joined with the command code it forms
     * the task id that matches a reply to its request.
     */
    protected Integer msgId;

    protected CommandType commandType;

    protected String protocolVersion;

    /**数据域可变长度n字节*/
    protected byte[] data;

    /**定长2字节*/
    protected short crc;

    public String getHead() {
        return head;
    }

    public void setCommandType(CommandType commandType) {
        this.commandType = commandType;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public void setSourceHex(String sourceHex) {
        this.sourceHex = sourceHex;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public CommandType getCommandType() {
        return commandType;
    }

    public void setMsgId(Integer msgId) {
        this.msgId = msgId;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public byte[] getData() {
        return data;
    }

    public Integer getMsgId() {
        return msgId;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    @Override
    public String toString() {
        return "BleCommand{" +
                "sourceHexStr='" + sourceHex + '\'' +
                ", length=" + length +
                ", headStr='" + head + '\'' +
                ", msgId=" + msgId +
                ", type=" + commandType +
                ", protocolVersion='" + protocolVersion + '\'' +
                ", data=" + Arrays.toString(data) +
                ", crc=" + crc +
                '}';
    }
}
