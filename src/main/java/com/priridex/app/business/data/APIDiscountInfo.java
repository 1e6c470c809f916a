/*
 * Holds the recharge page's discount offer: a text line, the current balance, the choice buttons
 * and a policy id.
 */
package com.priridex.app.business.data;

import com.priridex.app.business.datamaster.DiscountButton;

import java.io.Serializable;
import java.util.ArrayList;

public class APIDiscountInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public DiscountInfo recharge_page;


    /**
     * Inner, not static, so each instance belongs to an enclosing APIDiscountInfo.
     */
    public class DiscountInfo implements Serializable {

        public String discount_info;
        public double balance_money;
        public ArrayList<DiscountButton> buttons;
        public String policy_id;//优惠政策id
    }
}
