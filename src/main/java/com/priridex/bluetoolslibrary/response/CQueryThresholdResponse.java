/*
 * Holds the threshold settings read back from the pile: rated current, current upper limit, and
 * the upper and lower voltage limits. All four are nullable Doubles written by setters and shown
 * only through toString.
 */
package com.priridex.bluetoolslibrary.response;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 * 查询桩阈值响应
 *
 */
@Command(commandType = CommandType.RESP_QUERY_THRESHOLD)
public class CQueryThresholdResponse extends Response {

    //额定电流
    private Double ratedCurrent;
    //电流上限
    private Double currentUpperLimit;
    //电压上限
    private Double voltageUpperLimit;
    //电压下限
    private Double voltageLowerLimit;

    /**
     * No setter checks that the lower voltage limit is below the upper one or that values are
     * positive; each stores exactly what it receives.
     */
    public void setRatedCurrent(Double ratedCurrent) {
        this.ratedCurrent = ratedCurrent;
    }

    public void setCurrentUpperLimit(Double currentUpperLimit) {
        this.currentUpperLimit = currentUpperLimit;
    }

    public void setVoltageUpperLimit(Double voltageUpperLimit) {
        this.voltageUpperLimit = voltageUpperLimit;
    }

    public void setVoltageLowerLimit(Double voltageLowerLimit) {
        this.voltageLowerLimit = voltageLowerLimit;
    }

    @Override
    public String toString() {
        return super.toString() + "CQueryThresholdResponse{" +
                "ratedCurrent=" + ratedCurrent +
                ", currentUpperLimit=" + currentUpperLimit +
                ", voltageUpperLimit=" + voltageUpperLimit +
                ", voltageLowerLimit=" + voltageLowerLimit +
                '}';
    }
}
