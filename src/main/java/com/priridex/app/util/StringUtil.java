package com.priridex.app.util;

/**
 * String checks used by the screens.
 */
public class StringUtil {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * An 11-digit mobile number.
     */
    public static boolean isMobile(String str) {
        return str != null && str.matches("\\d{11}");
    }
}
