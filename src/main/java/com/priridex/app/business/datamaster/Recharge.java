/*
 * Serializable record of one recharge: state, pay type, last update time, amount, order number and
 * a running total amount.
 */
package com.priridex.app.business.datamaster;

import java.io.Serializable;

/**
 * 个人充值记录
 */
public class Recharge implements Serializable {

    public int state_id;
    public int pay_type_id;
    public long lastup_dtme;
    public double money;
    public String order_no;
    public double total_recharge_money;
}
