/*
 * Holds the threshold settings for the pile: rated current, over-current limit, and upper and
 * lower voltage limits, all as boxed Doubles. Each field has a getter and appears in toString, and
 * the class declares no setters.
 */
package com.priridex.bluetoolslibrary.request;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 *  设置阈值
 */
@Command(commandType = CommandType.REQ_SETUP_THRESHOLD)
public class PSetThresholdRequest extends Request {
    // 额定电流
    private Double ratedCurrent;
    // 过流阈值
    private Double currentUpperLimit;
    // 电压上限
    private Double voltageUpperLimit;
    // 电压下限
    private Double voltageLowerLimit;

    /**
     * Returns the boxed value, which is null when unset, so callers that unbox it to double must
     * check first.
     */
    public Double getRatedCurrent() {
        return ratedCurrent;
    }

    public Double getCurrentUpperLimit() {
        return currentUpperLimit;
    }

    public Double getVoltageUpperLimit() {
        return voltageUpperLimit;
    }

    public Double getVoltageLowerLimit() {
        return voltageLowerLimit;
    }

    @Override
    public String toString() {
        return super.toString() + "PSetThresholdRequest{" +
                "ratedCurrent=" + ratedCurrent +
                ", currentUpperLimit=" + currentUpperLimit +
                ", voltageUpperLimit=" + voltageUpperLimit +
                ", voltageLowerLimit=" + voltageLowerLimit +
                '}';
    }
}
