/*
 * Wraps a list of APIPile entries under the key pileInterfaces.
 */
package com.priridex.app.business.data;

import java.io.Serializable;
import java.util.ArrayList;

public class APIPileList implements Serializable {

    private static final long serialVersionUID = 1L;
    public ArrayList<APIPile> pileInterfaces;
}
