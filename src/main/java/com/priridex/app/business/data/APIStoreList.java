/*
 * Wraps a list of SiteDetail entries under sites, the same key APISites uses for SiteBase.
 */
package com.priridex.app.business.data;

import com.priridex.app.business.datamaster.SiteDetail;

import java.io.Serializable;
import java.util.ArrayList;

public class APIStoreList implements Serializable {

    private static final long serialVersionUID = 1L;
    public ArrayList<SiteDetail> sites;
}
