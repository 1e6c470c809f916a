/*
 * Holds what paying one order needs: amount and energy, times, site and order number, and the
 * usable coupons. It also carries unit and service prices, the corporate flag and balance, the
 * order state, and the booking fee with its paid status.
 */
package com.priridex.app.business.data;

import com.priridex.app.business.datamaster.Coupon;

import java.io.Serializable;
import java.util.ArrayList;

public class APIPayInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public double money;
    public double qty;
    public long start_time;
    public long end_time;
    public String site_name;
    public String order_no;
    public ArrayList<Coupon> coupons;
    public String user_id;
    public double price;
    public double service_price;
    public int is_corporate_order;
    public double user_corporate_balance;
    public int order_state_id;
    public int booking_price_paid_status;
    public double booking_price;
}
