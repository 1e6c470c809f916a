/*
 * Wraps a list of Order records and declares no explicit serialVersionUID.
 */
package com.priridex.app.business.data;

import com.priridex.app.business.datamaster.Order;

import java.io.Serializable;
import java.util.ArrayList;

public class APIOrderList implements Serializable {

    public ArrayList<Order> orders;
}
