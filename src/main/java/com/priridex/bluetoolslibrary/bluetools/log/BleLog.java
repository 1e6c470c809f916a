/*
 * A thin gate over android.util.Log. Each method logs only while the static enabled flag is true,
 * and the string variants also skip a null message. When a call is skipped it returns -1;
 * otherwise it returns whatever Log returns. debugObjects builds its message by joining its
 * arguments with concat.
 */
package com.priridex.bluetoolslibrary.bluetools.log;

import android.util.Log;

public final class BleLog {

    private static String logTag = "FastBle";
    /**
     * This flag is public and mutable, so any caller can silence every method here at once.
     */
    public static boolean enabled = true;

    public static int debug(String tag, String msg) {
        if (enabled && msg != null) {
            return Log.d(tag, msg);
        }
        return -1;
    }

    public static int error(String tag, String msg, Throwable tr) {
        if (enabled && msg != null) {
            return Log.e(tag, msg, tr);
        }
        return -1;
    }

    /**
     * Unlike the string variants there is no null check, so a null or empty array still logs an
     * empty message.
     */
    public static int debugObjects(String tag, Object... objects) {
        if (enabled) {
            return Log.d(tag, concat(objects));
        }
        return -1;
    }

    /**
     * Appends each non-null element's toString with no separator, so ("rssi=", -60, null) becomes
     * "rssi=-60".
     */
    private static String concat(Object... objects) {
        StringBuilder builder = new StringBuilder();
        if (objects != null && objects.length > 0) {
            for (Object obj : objects) {
                if (obj != null) {
                    builder.append(obj.toString());
                }
            }
        }
        return builder.toString();
    }

    public static int d(String tag, String msg) {
        return debug(tag, msg);
    }

    public static int info(String tag, String msg) {
        if (enabled && msg != null) {
            return Log.i(tag, msg);
        }
        return -1;
    }

    public static int warn(String tag, String msg) {
        if (enabled && msg != null) {
            return Log.w(tag, msg);
        }
        return -1;
    }


    public static int error(String tag, String msg) {
        if (enabled && msg != null) {
            return Log.e(tag, msg);
        }
        return -1;
    }


}
