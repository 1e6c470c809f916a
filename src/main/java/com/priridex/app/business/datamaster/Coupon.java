/*
 * Serializable coupon record with an id, a name, two money amounts, and start and end times held
 * as longs.
 */
package com.priridex.app.business.datamaster;

import java.io.Serializable;

public class Coupon implements Serializable {
    public int coupon_id;
    public String coupon_name;
    public double money;
    public double need_money;
    public long start_time;
    public long end_time;
}
