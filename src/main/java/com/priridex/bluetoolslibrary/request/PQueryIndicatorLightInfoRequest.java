/*
 * Request for indicator-light information with no payload fields. The Request constructor sets its
 * command type from the @Command annotation.
 */
package com.priridex.bluetoolslibrary.request;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 *  查询指示灯信息请求
 */
@Command(commandType = CommandType.REQ_QUERY_INDICATOR_LIGHT_INFO)
public class PQueryIndicatorLightInfoRequest extends Request {
    @Override
    public String toString() {
        return super.toString() + "PQueryIndicatorLightInfoRequest{" +
                '}';
    }
}
