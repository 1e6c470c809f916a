/*
 * Serializable data for one recharge button: whole recharge amount, extra money and a description.
 */
package com.priridex.app.business.datamaster;

import java.io.Serializable;

/**
 * 充值按钮
 */
public class DiscountButton implements Serializable {

    public double addition_money;
    public String discount_desc;
    public int recharge_money;


}
