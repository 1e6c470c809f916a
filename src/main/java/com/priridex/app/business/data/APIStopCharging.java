/*
 * Holds the state_id and order number returned by a stop-charging request.
 */
package com.priridex.app.business.data;

import java.io.Serializable;

public class APIStopCharging implements Serializable {

    private static final long serialVersionUID = 1L;
    public int state_id;
    public String order_no;
}
