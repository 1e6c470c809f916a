/*
 * Extends SiteBase with a list of prices per pile pattern plus store and corporate-user flags;
 * equality stays coordinate-only.
 */
package com.priridex.app.business.datamaster;

import java.io.Serializable;
import java.util.ArrayList;

public class SiteDetail extends SiteBase implements Serializable {
    public ArrayList<SitePrice> price_data;
    //是否是加盟车位
    public int is_store;
    //是否是企业用户
    public int is_corporate_user;

}
