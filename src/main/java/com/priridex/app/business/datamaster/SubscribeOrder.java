/*
 * Serializable booking record: site id, name and address, pile name and pattern, booking number,
 * state, booking time, keep time and booking money.
 */
package com.priridex.app.business.datamaster;

import java.io.Serializable;

public class SubscribeOrder implements Serializable {
    public int site_id;
    public String site_name;
    public String address;
    public String pile_name;
    public String booking_order_no;
    public int state_id;
    public long booking_time;
    public int keep_time;
    public double booking_money;
    public int pile_pattern;//桩模式
}
