/*
 * Holds one site's charging detail: the pile and its live readings (soc, current, voltage, qty,
 * remaining time), costs so far, price_data slots, pile counts and contact numbers.
 */
package com.priridex.app.business.data;

import com.priridex.app.business.datamaster.SitePrice;

import java.io.Serializable;
import java.util.ArrayList;

public class APIChargeDetail implements Serializable {

    private static final long serialVersionUID = 1L;
    public int site_id;
    public int is_store;
    public String site_name;
    public String address;
    public String pile_name;
    public int pile_id;
    public int pile_interface;
    public int pile_pattern;
    public int soc;
    public double current;
    public double qty;
    public double voltage;
    public int remain_time;
    public double service_money;
    public double money;
    public int open_time;
    public int can_start;
    /**
     * Stays null when the reply has no price_data key, so check it before iterating.
     */
    public ArrayList<SitePrice> price_data;
    public int ava_qty;
    public int total_qty;
    public int quick_ava_qty;
    public int quick_not_booking_qty;
    public int is_booking;
    /**
     * Coordinates are strings here, while APISubscribeDetail uses double for the same names.
     */
    public String gd_latitude;
    public String gd_longitude;
    public String wuye_tel;
    public String operator_tel;
    public int site_properties;
    public int not_booking_qty;
    public int quick_total_qty;
}
