/*
 * Reports one charging interface's state together with per-phase readings: three voltages, three
 * currents and the energy count stored in the pile. The command type comes from the
 * RESP_QUERY_PILE_INTERFACE_STATUS tag through the base constructor. The setters fill the fields,
 * and callers can read back only the interface status.
 */
package com.priridex.bluetoolslibrary.response;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.constants.PileInterfaceStatus;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 * 查询电桩接口状态
 *
 */
@Command(commandType = CommandType.RESP_QUERY_PILE_INTERFACE_STATUS)
public class CQueryPileInterfaceStatusResponse extends Response {
    //充电接口号
    private InterfaceCode interfaceCode;
    //充电接口状态
    private PileInterfaceStatus pileInterfaceStatus;
    //电压A
    private Double voltageA;
    //电压B
    private Double voltageB;
    //电压C
    private Double voltageC;
    //电流A
    private Double currentA;
    //电流B
    private Double currentB;
    //电流C
    private Double currentC;
    //电桩存储电量
    private Double readQty;

    /**
     * Every field here is a nullable reference, so a phase reading that was never set prints as
     * null.
     */
    public void setInterfaceCode(InterfaceCode interfaceCode) {
        this.interfaceCode = interfaceCode;
    }

    public void setPileInterfaceStatus(PileInterfaceStatus pileInterfaceStatus) {
        this.pileInterfaceStatus = pileInterfaceStatus;
    }

    public void setVoltageA(Double voltageA) {
        this.voltageA = voltageA;
    }

    public void setVoltageB(Double voltageB) {
        this.voltageB = voltageB;
    }

    public void setVoltageC(Double voltageC) {
        this.voltageC = voltageC;
    }

    public void setCurrentA(Double currentA) {
        this.currentA = currentA;
    }

    public void setCurrentB(Double currentB) {
        this.currentB = currentB;
    }

    /**
     * Returns the enum status, or null when setPileInterfaceStatus was never called.
     */
    public PileInterfaceStatus getPileInterfaceStatus() {
        return pileInterfaceStatus;
    }

    public void setCurrentC(Double currentC) {
        this.currentC = currentC;
    }

    public void setReadQty(Double readQty) {
        this.readQty = readQty;
    }

    @Override
    public String toString() {
        // Appends the interface, the status, the three voltages, the three currents and the stored
        // energy after the inherited text, in that order.
        return super.toString() + "CQueryPileInterfaceStatusResponse{" +
                ", interfaceCode=" + interfaceCode +
                ", pileInterfaceStatus=" + pileInterfaceStatus +
                ", voltageA=" + voltageA +
                ", voltageB=" + voltageB +
                ", voltageC=" + voltageC +
                ", currentA=" + currentA +
                ", currentB=" + currentB +
                ", currentC=" + currentC +
                ", readQty=" + readQty +
                '}';
    }
}
