/*
 * Holds the charging interface and user ID for a charge-detail query. Each is set through a setter
 * and read back through a getter.
 */
package com.priridex.bluetoolslibrary.request;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 *  根据订单号查询充电明细
 */
@Command(commandType = CommandType.REQ_QUERY_CHARGE_DETAIL)
public class PQueryChargeDetailRequest extends Request {
    private InterfaceCode interfaceCode;
    private String userId;

    public void setInterfaceCode(InterfaceCode interfaceCode) {
        this.interfaceCode = interfaceCode;
    }

    /**
     * Stores the user ID as given, without length or null checks.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public InterfaceCode getInterfaceCode() {
        return interfaceCode;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The user ID is printed in quotes; the interface code is printed through its own toString.
     */
    @Override
    public String toString() {
        return super.toString() + "PQueryChargeDetailRequest{" +
                "interfaceCode=" + interfaceCode +
                ", userId='" + userId + '\'' +
                '}';
    }
}
