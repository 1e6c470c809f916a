/*
 * Serializable order record carrying money, booking and order numbers, times, state, pile details,
 * site name and pay channel.
 */
package com.priridex.app.business.datamaster;

import java.io.Serializable;

/**
 * 订单
 */
public class Order implements Serializable {

    public double money;
    public String booking_order_no;
    public long booking_time;
    public long cancel_booking_time;
    public String order_no;
    public int order_state;
    public int pile_id;
    /**
     * Defaults to -1 instead of Java's 0, so an order whose pattern was never set can be told
     * apart from pattern 0.
     */
    public int pile_pattern =-1;
    public int pile_interface;
    public String pile_name;
    public String site_name;
    public float qty;
    public long start_time;
    public long end_time;
    public int is_corporate_order;//是否为企业订单
    public int pay_channel;
}
