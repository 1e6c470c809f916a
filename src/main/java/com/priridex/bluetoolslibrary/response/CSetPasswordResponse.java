/*
 * Acknowledges a password change; the outcome is read from the inherited response code, which
 * starts as ERROR.
 */
package com.priridex.bluetoolslibrary.response;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 * 设置新密码响应
 *
 */
@Command(commandType = CommandType.RESP_SETUP_PASSWORD)
public class CSetPasswordResponse extends Response {
    @Override
    public String toString() {
        return super.toString() + "CSetPasswordResponse{}";
    }
}
