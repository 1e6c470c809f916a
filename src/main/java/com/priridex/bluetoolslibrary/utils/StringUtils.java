/*
 * Left-padding helpers that place either one repeated character or a pad string, cycled and cut to
 * fit, before the input until it reaches a target length.
 */
package com.priridex.bluetoolslibrary.utils;

public class StringUtils {
    public static String repeat(char padChar, int padLen) {
        // A negative padLen makes the array allocation throw, and zero gives an empty string.
        char[] padding = new char[padLen];
        for (int i = padding.length - 1; i >= 0; i--) {
            padding[i] = padChar;
        }
        return new String(padding);
    }

    /**
     * 在字符串左侧填充字符满足要求长度
     *
     * @param str    原字符串
     * @param size   最终字符串长度
     * @param padStr 需要重复填充的字符
     * @return 字符串
     */
    public static String leftPad(String str, int size, char padStr) {
        if (str == null) {
            return null;
        }
        // For example, leftPad("42", 5, '0') gives pads 3 and returns "00042". A string already at
        // or over size comes back unchanged.
        int pads = size - str.length();
        if (pads <= 0) {
            return str; // returns original String when possible
        }
        // Past 8192 pad characters the work goes to leftPadString. Its single-character shortcut
        // also stops at 8192, so the two methods never call each other back and forth.
        return pads > 8192 ? leftPadString(str, size, String.valueOf(padStr)) : repeat(padStr, pads).concat(str);
    }

    public static String leftPadString(String str, int size, String padStr) {
        if (str == null) {
            return null;
        } else {
            // A null or empty pad string falls back to a single space.
            if (isEmpty(padStr)) {
                padStr = " ";
            }

            int padLen = padStr.length();
            int strLen = str.length();
            int pads = size - strLen;
            if (pads <= 0) {
                return str;
            } else if (padLen == 1 && pads <= 8192) {
                return leftPad(str, size, padStr.charAt(0));
            } else if (pads == padLen) {
                return padStr.concat(str);
            } else if (pads < padLen) {
                // With pad "ab" on "7": size 2 gives pads 1 and "a7", and size 6 gives pads 5 and,
                // in the loop below, "ababa7".
                return padStr.substring(0, pads).concat(str);
            } else {
                char[] padding = new char[pads];
                char[] padChars = padStr.toCharArray();

                for(int i = 0; i < pads; ++i) {
                    padding[i] = padChars[i % padLen];
                }

                return (new String(padding)).concat(str);
            }
        }
    }

    /**
     * 左侧补齐到 size 位（用户ID、卡号、SN、密码、版本号）
     */
    public static String pad(String str, int size, char padChar) {
        return leftPad(str, size, padChar);
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
