/*
 * Lazily created holder for upgrade state: a context, the file name "priridex.apk" and an int
 * status that starts at 0. The constructor is public, so getInstance shares one instance only
 * among callers that go through it. setContext should be called before the context is used.
 */
package com.priridex.app.business.manage.upgrademanage;

import android.content.Context;

/**
 * 升级模块
 */
public class UpgradeMgnt {
    public static final String LOG_TAG = UpgradeMgnt.class.getSimpleName();
    public static UpgradeMgnt instance;

    private Context context;

    private final String apkName = "priridex.apk";
    private int upgradeStatus = 0;

    public static synchronized UpgradeMgnt getInstance() {
        if (instance == null) {
            instance = new UpgradeMgnt();
        }
        return instance;
    }

    public UpgradeMgnt() {
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
