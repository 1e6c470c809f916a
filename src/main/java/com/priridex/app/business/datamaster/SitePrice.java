/*
 * Serializable price entry for one pile pattern, with price, booking price and a service price
 * plus its type.
 */
package com.priridex.app.business.datamaster;

import java.io.Serializable;

public class SitePrice implements Serializable {
    public int pile_pattern;
    public double price;
    public double booking_price;
    public double service_price;//服务费
    public int service_price_type;
}
