/*
 * Represents one stored charging order returned by the order query, placed by its index among the
 * returned records. It gathers the interface, account and charge settings, energy, money and
 * service fee, stop reason, order number, and start and end times. The Response constructor sets
 * the RESP_QUERY_CHARGE_ORDER command type. Setters fill every field, and getters expose the
 * interface, energy, duration, order number and the two times.
 */
package com.priridex.bluetoolslibrary.response;

import com.priridex.bluetoolslibrary.constants.ChargeType;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.constants.PayType;
import com.priridex.bluetoolslibrary.constants.StopCode;
import com.priridex.bluetoolslibrary.protocol.Command;

import java.util.Date;

/**
 * 查询充电订单响应
 *
 */
@Command(commandType = CommandType.RESP_QUERY_CHARGE_ORDER)
public class CQueryChargeOrderResponse extends Response {
    //当前的命令条数
    private Integer index;
    //充电接口号
    private InterfaceCode interfaceCode;
    //账户类型
    private Integer accountType;
    //充电类型
    private ChargeType chargeType;
    //充电参数
    private Long chargeData;
    //延时启动
    private Integer delay;
    //充电度数
    private Double chargeQty;
    //计费类型
    private PayType payType;
    //停止充电原因
    private StopCode stopCode;
    //充电时长
    private Integer chargeTime;
    //用户ID/账号
    private String userId;

    //充电消耗的金额
    private Double money;
    //服务费
    private Double serviceMoney;
    //服务费类型
    private Integer serviceMoneyType;
    //订单号
    private String orderNo;
    //开始充电时间
    private Date startTime;
    //结束时间
    private Date endTime;

    public void setChargeType(ChargeType chargeType) {
        this.chargeType = chargeType;
    }

    public void setInterfaceCode(InterfaceCode interfaceCode) {
        this.interfaceCode = interfaceCode;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    public void setStopCode(StopCode stopCode) {
        this.stopCode = stopCode;
    }

    public void setChargeQty(Double chargeQty) {
        this.chargeQty = chargeQty;
    }

    public void setChargeData(Long chargeData) {
        this.chargeData = chargeData;
    }

    /**
     * Stores the Date reference as given, so later changes the caller makes to that same Date
     * object also show up here.
     */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setServiceMoney(Double serviceMoney) {
        this.serviceMoney = serviceMoney;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccountType(Integer accountType) {
        this.accountType = accountType;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    /**
     * Lets a caller match this order to a charging interface; returns null if setInterfaceCode was
     * never called.
     */
    public InterfaceCode getInterfaceCode() {
        return interfaceCode;
    }

    public void setChargeTime(Integer chargeTime) {
        this.chargeTime = chargeTime;
    }

    public Double getChargeQty() {
        return chargeQty;
    }

    public void setServiceMoneyType(Integer serviceMoneyType) {
        this.serviceMoneyType = serviceMoneyType;
    }

    /**
     * Returns the boxed duration; a caller that unboxes it gets a NullPointerException when it was
     * never set.
     */
    public Integer getChargeTime() {
        return chargeTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Hands out the stored Date itself, not a copy, so a caller that mutates it changes this
     * response.
     */
    public Date getStartTime() {
        return startTime;
    }

    /**
     * Follows the same sharing rule as getStartTime: the returned Date is the stored object.
     */
    public Date getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        // Appends all seventeen fields after the inherited text and quotes only userId and
        // orderNo. The two dates print through Date.toString in the default time zone.
        return super.toString() + "CQueryChargeOrderResponse{" +
                "index=" + index +
                ", interfaceCode=" + interfaceCode +
                ", accountType=" + accountType +
                ", chargeType=" + chargeType +
                ", chargeData=" + chargeData +
                ", delay=" + delay +
                ", chargeQty=" + chargeQty +
                ", payType=" + payType +
                ", stopCode=" + stopCode +
                ", chargeTime=" + chargeTime +
                ", userId='" + userId + '\'' +
                ", money=" + money +
                ", serviceMoney=" + serviceMoney +
                ", serviceMoneyType=" + serviceMoneyType +
                ", orderNo='" + orderNo + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
