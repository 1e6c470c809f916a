/*
 * Holds the single most recently loaded SiteDetail for the whole process, keyed by site id, so
 * SiteDetailActivity can redisplay it without a request.
 */
package com.priridex.app.ui.activity.main;

import android.text.TextUtils;

import com.priridex.app.business.datamaster.SiteDetail;

import java.util.HashMap;

public class SiteDetailCache {

    private HashMap<String, SiteDetail> siteDetailMap;
    private static SiteDetailCache instance;

    private SiteDetailCache() {
        siteDetailMap = new HashMap<>();
    }

    public static SiteDetailCache getInstance() {
        if(instance == null) {
            synchronized (SiteDetailCache.class) {
                if(instance == null) {
                    instance = new SiteDetailCache();
                }
            }
        }
        return  instance;
    }


    public SiteDetail getSiteDetail(String siteId) {
        return  siteDetailMap.get(siteId);
    }

    /**
     * Each valid put discards earlier entries, so put("7", a) then put("9", b) leaves get("7")
     * null. An empty id or null detail is ignored, and the old entry stays.
     */
    public void putSiteDetail(String siteId, SiteDetail siteDetail) {
        if(!TextUtils.isEmpty(siteId) && null != siteDetail) {
            siteDetailMap.clear();  // only keep the latest one
            siteDetailMap.put(siteId, siteDetail);
        }
    }
}
