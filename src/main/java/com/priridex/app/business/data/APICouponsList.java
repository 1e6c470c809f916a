/*
 * Wraps the coupon list of a reply; coupons stays null if that key is absent.
 */
package com.priridex.app.business.data;

import com.priridex.app.business.datamaster.Coupon;

import java.io.Serializable;
import java.util.ArrayList;

public class APICouponsList implements Serializable {

    private static final long serialVersionUID = 1L;
    public ArrayList<Coupon> coupons;
}
