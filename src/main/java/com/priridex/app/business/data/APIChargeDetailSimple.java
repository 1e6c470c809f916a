/*
 * Holds a short charging status: state_id plus live readings and costs, all as float rather than
 * the double used in APIChargeDetail.
 */
package com.priridex.app.business.data;

import java.io.Serializable;

public class APIChargeDetailSimple implements Serializable {

    private static final long serialVersionUID = 1L;
    public int state_id;
    public float soc;
    public float current;
    public float qty;
    public float voltage;
    public int remain_time;
    public float service_money;
    public float money;
    public int open_time;
}
