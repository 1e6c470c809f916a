package com.priridex.app.util;

import android.content.Context;

/**
 * Screen measures.
 */
public class DensityUtil {

    /**
     * The screen height in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
