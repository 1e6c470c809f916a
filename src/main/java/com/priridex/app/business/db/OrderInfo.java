/*
 * Mutable bean for one charging order: order number, site name, pile id, number, name and sn,
 * start and end times as longs, and power and current kept as strings. The empty constructor
 * leaves every string null and both times 0.
 */
package com.priridex.app.business.db;

/**
 * 充电订单实体
 *
 */
public class OrderInfo {
    /**订单号*/
    private String orderNo;
    /**充电站名称*/
    private String siteName;
    /**充电桩ID*/
    private String pileId;
    /**充电桩编号*/
    private String pileNumber;
    /**开始充电时间*/
    private long startTime;
    /**结束充电时间*/
    private long endTime;
    /**充电电量*/
    private String pilePower;
    /**充电电流*/
    private String pileCurrent;
    /**充电桩名称*/
    private String pileName;
    /**充电桩sn号*/
    private String pileSn;
    public OrderInfo(){
    }

    /**
     * Parameters run orderNo, siteName, pileName, pileSn, pileId, pileNumber, then the two times,
     * power and current. This is not the field order, and since most are Strings, swapping two
     * still compiles, so check positions when calling.
     */
    public OrderInfo(String orderNo, String siteName, String pileName,String pileSn,
                     String pileId, String pileNumber, long startTime , long endTime,
                     String pilePower, String pileCurrent) {
        this.orderNo = orderNo;
        this.siteName = siteName;
        this.pileId = pileId;
        this.pileNumber = pileNumber;
        this.startTime = startTime;
        this.endTime = endTime;
        this.pilePower = pilePower;
        this.pileCurrent = pileCurrent;
        this.pileName = pileName;
        this.pileSn = pileSn;
    }

    /**
     * The getters and setters read and write the fields directly with no checks, so nulls and any
     * long values pass through unchanged.
     */
    public String getOrderNo() {
        return orderNo;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getPileId() {
        return pileId;
    }

    public void setPileId(String pileId) {
        this.pileId = pileId;
    }

    public String getPileNumber() {
        return pileNumber;
    }

    public void setPileNumber(String pileNumber) {
        this.pileNumber = pileNumber;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setPilePower(String pilePower) {
        this.pilePower = pilePower;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setPileCurrent(String pileCurrent) {
        this.pileCurrent = pileCurrent;
    }

    public String getPilePower() {
        return pilePower;
    }

    public void setPileName(String pileName) {
        this.pileName = pileName;
    }

    public String getPileCurrent() {
        return pileCurrent;
    }

    public void setPileSn(String pileSn) {
        this.pileSn = pileSn;
    }

    public String getPileName() {
        return pileName;
    }

    public String getPileSn() {
        return pileSn;
    }
}
