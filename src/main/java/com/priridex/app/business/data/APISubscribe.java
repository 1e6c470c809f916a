/*
 * Holds one booking: the site, pile pattern, booking order number, time and fee, keep_time and
 * pay_state. booking_time is a string.
 */
package com.priridex.app.business.data;

import java.io.Serializable;

public class APISubscribe implements Serializable {
    public int site_id;
    public String site_name;
    public String address;
    public int pile_pattern;
    public String booking_order_no;
    public String booking_time;
    public float booking_money;
    public int keep_time;   //预约保持时间
    public int pay_state;
}
