/*
 * Holds the account page data: profile strings, the is_bound flag kept as a string, the coupon
 * count, and the personal and corporate balances.
 */
package com.priridex.app.business.data;

import java.io.Serializable;

public class APIMineInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public String user_name;
    public String nick_name;
    public String mobile;
    public String avatar;
    public String is_bound;
    public double corporate_money;
    public int coupon_qty;
    public double money;
}
