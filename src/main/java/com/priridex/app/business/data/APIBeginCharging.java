/*
 * Holds the reply that starts a charge: the pile, interface and site used, a parking id and
 * address, and the Booking attached to it.
 */
package com.priridex.app.business.data;

import com.priridex.app.business.datamaster.Booking;

import java.io.Serializable;

public class APIBeginCharging implements Serializable {

    private static final long serialVersionUID = 1L;
    public int pile_interface;
    public int pile_interface_id;
    public String pile_interface_name;
    public int pile_pattern;
    public int site_id;
    public String site_name;
    public int pile_id;
    public String park_id;
    public String address;
    public Booking booking;
}
