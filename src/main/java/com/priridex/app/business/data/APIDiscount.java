/*
 * Holds a single amount, additon_money, read from a discount reply.
 */
package com.priridex.app.business.data;

import java.io.Serializable;

public class APIDiscount implements Serializable {

    private static final long serialVersionUID = 1L;

    public double additon_money;
}
