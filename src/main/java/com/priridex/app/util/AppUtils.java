package com.priridex.app.util;

import android.app.Activity;
import android.content.Context;

/**
 * Activity state checks.
 */
public class AppUtils {

    /**
     * True when context is a live (not finishing) activity whose class name is name or ends with
     * it, e.g. "myPile.PileChargingActivity".
     */
    public static boolean isActivityRunning(Context context, String name) {
        if (!(context instanceof Activity) || name == null) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && activity.getClass().getName().endsWith(name);
    }
}
