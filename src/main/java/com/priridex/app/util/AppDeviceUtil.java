/*
 * Reads the app's own package from PackageManager. A failed lookup becomes null inside, and the
 * public methods turn that into 0 or an empty string instead of passing an exception on.
 */
package com.priridex.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version.
 */
public class AppDeviceUtil {

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks for no extra sections, only the basic version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 0 when the package can't be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * "" when the package can't be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // versionName can be null in a package that declares none; that also gives "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
