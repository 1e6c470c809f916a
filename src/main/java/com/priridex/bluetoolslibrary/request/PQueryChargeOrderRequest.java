/*
 * Holds the index and user ID for a charge-order query. Both start null and are set and read
 * through plain accessors.
 */
package com.priridex.bluetoolslibrary.request;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 *  查询充电订单请求
 */
@Command(commandType = CommandType.REQ_QUERY_CHARGE_ORDER)
public class PQueryChargeOrderRequest extends Request{
    /**
     * The index is boxed, so a query built without setIndex carries null rather than zero.
     */
    private Integer index;
    private String userId;

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getIndex() {
        return index;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return super.toString() + "PQueryChargeOrderRequest{" +
                "index=" + index +
                ", userId='" + userId + '\'' +
                '}';
    }
}
