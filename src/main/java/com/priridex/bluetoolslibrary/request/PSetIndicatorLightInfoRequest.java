/*
 * Sets the indicator-light type. The value has a getter and appears in toString, but the class
 * declares no setter, so it reads as null after construction.
 */
package com.priridex.bluetoolslibrary.request;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 *  设置指示灯信息
 */
@Command(commandType = CommandType.REQ_SETUP_INDICATOR_LIGHT_INFO)
public class PSetIndicatorLightInfoRequest extends Request {
    private Integer indicatorLightType;

    public Integer getIndicatorLightType() {
        return indicatorLightType;
    }

    @Override
    public String toString() {
        return super.toString() + "PSetIndicatorLightInfoRequest{" +
                "indicatorLightType=" + indicatorLightType +
                '}';
    }
}
