package com.priridex.common.utils;

/**
 * Input format checks for user names and mobile numbers.
 */
public class FormatUtil {

    private static final String USER_NAME = "[A-Za-z][A-Za-z0-9_]{5,17}";
    private static final String MOBILE = "\\d{11}";

    /**
     * A letter first, then letters, digits or _, 6 to 18 in all.
     */
    public static boolean isValidUserName(String name) {
        return name != null && name.matches(USER_NAME);
    }

    public static boolean isUserName(String name) {
        return isValidUserName(name);
    }

    public static boolean b(String name) {
        return isValidUserName(name);
    }

    /**
     * 11 digits.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches(MOBILE);
    }

    public static boolean isMobile(String phone) {
        return isPhoneNumber(phone);
    }

    public static boolean isMobileNumber(String phone) {
        return isPhoneNumber(phone);
    }
}
