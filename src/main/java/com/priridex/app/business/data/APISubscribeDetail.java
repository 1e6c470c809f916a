/*
 * Holds a booking's detail together with its site: double coordinates, availability counts and
 * price_data slots. It also carries the booking order number, fee, hold time, state, remaining
 * time and payment state.
 */
package com.priridex.app.business.data;

import com.priridex.app.business.datamaster.SitePrice;

import java.io.Serializable;
import java.util.ArrayList;

public class APISubscribeDetail implements Serializable {

    private static final long serialVersionUID = 1L;
    public int pile_id;
    public int site_id;
    public String site_name;
    public String address;
    public double gd_latitude;
    public double gd_longitude;
    public int ava_qty;
    public int total_qty;
    public int quick_ava_qty;
    public int quick_not_booking_qty;
    public ArrayList<SitePrice> price_data;
    public String booking_order_no;
    public String booking_time;
    public float booking_money;
    /**
     * keep_time is a string here but an int in APISubscribe, so moving it between the two needs a
     * conversion.
     */
    public String keep_time;
    public int state_id;
    public int left_time;
    public int pay_state_id;
    public int pile_pattern;
    public int not_booking_qty;
    public int quick_total_qty;
}
