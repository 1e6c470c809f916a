/*
 * Holds the recharge agreement text as one string.
 */
package com.priridex.app.business.data;

import java.io.Serializable;

public class APIRechargeProtocol implements Serializable {
    public String agreement;
}
