/*
 * Holds the reply to locking a pile: pile and site identity, availability counts and the order
 * number. It also carries pricing (price, service price and its type, booking price) and the
 * corporate-user and connection flags.
 */
package com.priridex.app.business.data;

import java.io.Serializable;

public class APILock implements Serializable {

    private static final long serialVersionUID = 1L;
    public int site_id;
    public int pile_id;
    public int pile_interface_id;
    public int pile_pattern;
    public int ava_qty;
    public int total_qty;
    public String pile_name;
    public String pile_interface;
    public String address;
    public String order_no;
    public int is_store;
    public String site_name;
    public String park_id;
    public int is_corporate_user;
    public double price;
    public double service_price;
    public int service_price_type;
    public int company_id;
    public int is_connect;
    public double booking_price;
}
