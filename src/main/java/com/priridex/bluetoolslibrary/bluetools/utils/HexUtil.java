package com.priridex.bluetoolslibrary.bluetools.utils;

/**
 * 字节数组和16进制转换的程序
 */
public class HexUtil {

    /**
     * 用于建立十六进制字符的输出的小写字符数组
     */
    private final static char[] LOWER_HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * 用于建立十六进制字符的输出的大写字符数组
     */
    private final static char[] UPPER_HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'
    };

    /**
     * Converts a hex character to its byte representation.
     *
     * @param c the hex character
     * @return the byte
     */
    public static byte hexCharToByte(char c) {
        // Returns -1 for anything outside 0-9 and A-F. Lowercase input must be upper-cased first,
        // as hexStringToBytes does.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static byte[] hexStringToBytes(String hexString) {
        // Both null and "" return null, not an empty array.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // hexString的长度对2取整，作为bytes的长度
        int len = hexString.length() / 2;
        byte[] bytes = new byte[len];
        char[] hexChars = hexString.toCharArray();
        // 将hexString两两一组，算出其对应的字节
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            // High nibble first: "1F" gives (1 << 4) | 15 = 0x1F.
            bytes[i] = (byte) (hexCharToByte(hexChars[pos]) << 4 | hexCharToByte(hexChars[pos + 1]));
        }
        return bytes;
    }

    /**
     * Converts a byte array to hex digits.
     *
     * @param data the bytes
     * @return {@code char[]}
     */
    public static char[] toHexChars(byte[] data) {
        // Lowercase by default; SplicingDataUtils relies on this to match its lowercase header.
        return toHexChars(data, true);
    }

    /**
     * Converts a byte array to hex digits.
     *
     * @param data        the bytes
     * @param toLowerCase {@code true} converts to lower case
     * @return {@code char[]}
     */
    public static char[] toHexChars(byte[] data, boolean toLowerCase) {
        return encodeHex(data, toLowerCase ? LOWER_HEX_DIGITS : UPPER_HEX_DIGITS);
    }

    /**
     * 用字节数组转换成十六进制字符数组
     *
     * @param data     字节数组
     * @param toDigits 用于控制输出的char[]
     *
     * @return 十六进制char[]
     */
    protected static char[] encodeHex(final byte[] data, final char[] toDigits) {
        if(data == null){
            return null;
        }
        int l = data.length;
        // Two output characters per input byte, so 3 bytes need 6 chars.
        char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // Masking before the shift avoids sign extension: byte -1 becomes 0xFF and prints as
            // "ff".
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

    /**
     * 用字节数组转换成十六进制字符串
     *
     * @param data 字节数组
     *
     * @return 十六进制String
     */
    public static String toHexString(final byte[] data) {
        return toHexString(data, true);
    }

    /**
     * 用字节数组转换成十六进制字符串
     *
     * @param data        字节数组
     * @param toLowerCase {@code true} 传换成小写格式 ,  {@code false} 传换成大写格式
     * @return 十六进制String
     */
    public static String toHexString(final byte[] data, final boolean toLowerCase) {
        return encodeHexString(data, toLowerCase ? LOWER_HEX_DIGITS : UPPER_HEX_DIGITS);
    }

    /**
     * 用字节数组转换成十六进制字符串
     *
     * @param data     字节数组
     * @param toDigits 用于控制输出的char[]
     *
     * @return 十六进制String
     */
    protected static String encodeHexString(final byte[] data, final char[] toDigits) {
        // A null data array makes encodeHex return null, and new String(null) then throws
        // NullPointerException.
        return new String(encodeHex(data, toDigits));
    }
}
