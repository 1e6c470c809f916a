/*
 * Acknowledges the threshold setup; the command type comes from the RESP_SETUP_THRESHOLD tag and
 * the outcome from the inherited response code.
 */
package com.priridex.bluetoolslibrary.response;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 * 配置桩阈值响应
 *
 */
@Command(commandType = CommandType.RESP_SETUP_THRESHOLD)
public class CSetThresholdResponse extends Response {
    @Override
    public String toString() {
        return "CSetThresholdResponse{}";
    }
}
