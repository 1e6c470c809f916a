/*
 * Carries the indicator light type as a raw nullable Integer, tagged
 * RESP_QUERY_INDICATOR_LIGHT_INFO so the base constructor sets the command type.
 */
package com.priridex.bluetoolslibrary.response;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 * 查询桩指示灯类型响应
 *
 */
@Command(commandType = CommandType.RESP_QUERY_INDICATOR_LIGHT_INFO)
public class CQueryIndicatorLightInfoResponse extends Response {
    //指示灯类型
    private Integer indicatorLightType;

    public void setIndicatorLightType(Integer indicatorLightType) {
        this.indicatorLightType = indicatorLightType;
    }

    @Override
    public String toString() {
        return super.toString() + "CQueryIndicatorLightInfoResponse{" +
                "indicatorLightType=" + indicatorLightType +
                '}';
    }
}
