/*
 * Holds the new communication password for the pile. It is set and read through a plain setter and
 * getter, with no length or null checks.
 */
package com.priridex.bluetoolslibrary.request;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 *  设置充电桩通信密码请求
 */
@Command(commandType = CommandType.REQ_SETUP_PASSWORD)
public class PSetPasswordRequest extends Request{
    // 新的通信密码
    private String password;

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    /**
     * The password is printed in quotes.
     */
    @Override
    public String toString() {
        return super.toString() + "PSetPasswordRequest{" +
                "password='" + password + '\'' +
                '}';
    }
}
