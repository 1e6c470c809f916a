/*
 * Holds the fields of the authentication reply. The @Command tag RESP_AUTH lets the inherited
 * Response constructor set the command type when the object is created. Values arrive only through
 * the setters. The getters expose just the serial number and the meter flag, and toString appends
 * every field after the inherited text.
 */
package com.priridex.bluetoolslibrary.response;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 * 认证响应
 *
 *
 */
@Command(commandType = CommandType.RESP_AUTH)
public class CBleAuthResponse extends Response {
    /**
     * Boxed Integer, so it stays null until setPileType is called; unlike the pileType in the
     * pile-info reply, it is a raw number, not a PileType.
     */
    private Integer pileType;
    //桩序列号
    private String pileSn;
    //通信协议版本号
    private String currentProtocolVersion;
    //软件版本号
    private String softwareVersion;
    //固件版本号
    private String firmwareVersion;
    //充电接口数目
    private Integer pileInterfaceNums;
    //是否有计量芯片
    private boolean hasMeter;

    public void setHasMeter(boolean hasMeter) {
        this.hasMeter = hasMeter;
    }

    public void setPileType(Integer pileType) {
        this.pileType = pileType;
    }

    public void setPileSn(String pileSn) {
        this.pileSn = pileSn;
    }

    public void setPileInterfaceNums(Integer pileInterfaceNums) {
        this.pileInterfaceNums = pileInterfaceNums;
    }

    public void setCurrentProtocolVersion(String currentProtocolVersion) {
        this.currentProtocolVersion = currentProtocolVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getPileSn() {
        return pileSn;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * Primitive flag, so it reads false, not null, when setHasMeter never ran.
     */
    public boolean isHasMeter() {
        return hasMeter;
    }

    @Override
    public String toString() {
        return super.toString() + "CBleAuthResponse{" +
                "pileType=" + pileType +
                ", pileSn='" + pileSn + '\'' +
                ", currentProtocolVersion='" + currentProtocolVersion + '\'' +
                ", softwareVersion='" + softwareVersion + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", pileInterfaceNums=" + pileInterfaceNums +
                ", hasMeter=" + hasMeter +
                '}';
    }
}
