package com.priridex.app.util;

import android.util.Log;

/**
 * Logging switched on or off for the whole app; a null message is logged as "null".
 */
public class DLog {

    private static boolean isDebug = false;

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
