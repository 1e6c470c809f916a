/*
 * Holds the pile identifier and communication password for the Bluetooth authentication request,
 * set and read through plain accessors.
 */
package com.priridex.bluetoolslibrary.request;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 *  蓝牙认证请求包
 */
@Command(commandType = CommandType.REQ_AUTH)
public class PBleAuthRequest extends Request {
    // 桩的唯一标识
    private String userId;
    // 桩的通信密码
    private String password;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns the value exactly as set; neither field is checked for null or length in this class.
     */
    public String getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Both fields are printed in quotes, the password included.
     */
    @Override
    public String toString() {
        return super.toString() + "PBleAuthRequest{" +
                "userId='" + userId + '\'' +
                ", password='" + password + '\'' +
                '}';
    }
}
