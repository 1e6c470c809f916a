/*
 * Serializable holder for a booking's pay state, keep time and booking time string.
 */
package com.priridex.app.business.datamaster;

import java.io.Serializable;

public class Booking implements Serializable{
    public int pay_state;
    public int keep_time;
    public String booking_time;

}
