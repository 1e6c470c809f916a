/*
 * Holds an unpaid order's number and its site id, both as strings.
 */
package com.priridex.app.business.data;

import java.io.Serializable;

public class APIUnPaid implements Serializable {

    private static final long serialVersionUID = 1L;
    public String order_no;
    public String site_id;
}
