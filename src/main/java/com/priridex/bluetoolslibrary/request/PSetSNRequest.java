/*
 * Carries a serial number for the pile. It has a getter and appears in toString, but no setter is
 * declared in this class.
 */
package com.priridex.bluetoolslibrary.request;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 *  设置SN
 */
@Command(commandType = CommandType.REQ_SETUP_SN)
public class PSetSNRequest extends Request {
    // 充电桩SN
    private String sn;

    public String getSn() {
        return sn;
    }

    @Override
    public String toString() {
        return super.toString() + "PSetSNRequest{" +
                "sn='" + sn + '\'' +
                '}';
    }
}
