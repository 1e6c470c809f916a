/*
 * Holds one charging order: state, start and end times as long, energy and money as float, and the
 * coupon, service, charge and balance parts. It also carries the payment channels and the booking
 * cost.
 */
package com.priridex.app.business.data;

import java.io.Serializable;

public class APIOrderDetail implements Serializable {

    private static final long serialVersionUID = 1L;
    public int order_state;
    public String order_no;
    public String site_name;
    public long start_time;
    public long end_time;
    public float qty;
    public float money;
    public double coupon_money;
    public double service_money;
    public double charge_money;
    public double balance_money;
    public int pay_channel;
    public int pile_interface;
    public int pile_pattern;
    public int pile_id;
    public int is_corporate_order;
    public int booking_pay_channel;
    public double booking_money;
}
