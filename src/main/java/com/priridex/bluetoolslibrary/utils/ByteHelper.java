/*
 * Static byte conversions for the protocol: unsigned reads of single bytes, hex text to and from
 * bytes via HexUtil, slicing, and packing whole numbers into fixed-size arrays in either byte
 * order. Several methods are plain aliases of one another. Every multi-byte integer read goes
 * through toLong, and every write goes through the private toBytes(long, int, boolean).
 */
package com.priridex.bluetoolslibrary.utils;

import com.priridex.bluetoolslibrary.bluetools.utils.HexUtil;

import java.nio.charset.Charset;

/**
 * 字节工具。bigEndian 为 true 时高字节在前（协议数据域），false 时低字节在前（CRC）。
 * 十六进制字符串一律大写，命令类型按 "040A" 这样的大写码查找。
 */
public class ByteHelper {

    /**
     * Masking with 0xFF undoes sign extension: byte -1 (0xFF) gives 255, not -1.
     */
    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    public static int toInt(byte b) {
        return b & 0xFF;
    }

    public static int toUnsignedInt(byte b) {
        return b & 0xFF;
    }

    /**
     * Keeps only the low 8 bits of an int: 0x1234 gives 0x34, and -1 gives 255.
     */
    public static int toUnsigned(int b) {
        return b & 0xFF;
    }

    /**
     * index 0 is the least significant bit; for (byte) 0x80 the shift sign-extends, yet index 7
     * still gives 1.
     */
    public static int getBit(byte b, int index) {
        return (b >> index) & 1;
    }

    public static String bytesToHexString(byte[] data) {
        return HexUtil.toHexString(data, false);
    }

    public static String toHexString(byte[] data) {
        return HexUtil.toHexString(data, false);
    }

    public static byte[] hexStringToBytes(String hex) {
        return HexUtil.hexStringToBytes(hex);
    }

    public static byte[] hexToBytes(String hex) {
        return HexUtil.hexStringToBytes(hex);
    }

    public static byte[] toBytes(String hex) {
        return HexUtil.hexStringToBytes(hex);
    }

    public static byte[] stringToBytes(String s, String charset) {
        return s.getBytes(Charset.forName(charset));
    }

    /**
     * Replaces null with an empty array, so callers can read length without a null check; a
     * non-null array is returned itself.
     */
    public static byte[] dataToBytes(byte[] data) {
        return data == null ? new byte[0] : data;
    }

    /**
     * trim() strips leading and trailing characters up to a space, including NUL padding, so a
     * zero-filled field yields only its text.
     */
    public static String toAsciiString(byte[] data) {
        return new String(data, Charset.forName("US-ASCII")).trim();
    }

    /**
     * Copies length bytes starting at src[start]; if start + length runs past src.length,
     * System.arraycopy throws an IndexOutOfBoundsException.
     */
    public static byte[] subBytes(byte[] src, int start, int length) {
        byte[] out = new byte[length];
        System.arraycopy(src, start, out, 0, length);
        return out;
    }

    /** Unsigned value of all bytes in the given order. */
    public static long toLong(byte[] data, boolean bigEndian) {
        // Each step shifts the result one byte left and ORs in the next byte; big-endian walks
        // from index 0 and little-endian from the end. For example, {0x12, 0x34} gives 0x1234
        // big-endian and 0x3412 little-endian, and any bytes beyond eight shift the first ones
        // out.
        long v = 0;
        for (int i = 0; i < data.length; i++) {
            v = (v << 8) | (data[bigEndian ? i : data.length - 1 - i] & 0xFF);
        }
        return v;
    }

    public static int bytesToInt(byte[] data, boolean bigEndian) {
        // The cast keeps the low 32 bits, so FF FF FF FF gives -1, and bytes beyond four lose
        // their high part.
        return (int) toLong(data, bigEndian);
    }

    public static int readInt(byte[] data, boolean bigEndian) {
        return (int) toLong(data, bigEndian);
    }

    public static int toInt16(byte[] data, boolean bigEndian) {
        return (int) toLong(data, bigEndian);
    }

    public static int toInt32(byte[] data, boolean bigEndian) {
        return (int) toLong(data, bigEndian);
    }

    /**
     * Byte i, counted from the least significant, is v shifted right by 8*i, and big-endian stores
     * it from the end. For example, v = 0x1234 with size 2 gives {0x34, 0x12} little-endian and
     * {0x12, 0x34} big-endian; bytes above size are dropped.
     */
    private static byte[] toBytes(long v, int size, boolean bigEndian) {
        byte[] out = new byte[size];
        for (int i = 0; i < size; i++) {
            out[bigEndian ? size - 1 - i : i] = (byte) (v >> (8 * i));
        }
        return out;
    }

    public static byte[] toBytes(short v, boolean bigEndian) {
        return toBytes(v, 2, bigEndian);
    }

    public static byte[] toBytes(int v, boolean bigEndian) {
        return toBytes(v, 4, bigEndian);
    }

    /** Four bytes: the protocol's charge data field. */
    public static byte[] toBytes(long v, boolean bigEndian) {
        // A long above 0xFFFFFFFF loses everything beyond its low four bytes.
        return toBytes(v, 4, bigEndian);
    }

    public static byte[] toShortBytes(int v, boolean bigEndian) {
        return toBytes(v, 2, bigEndian);
    }

    /** Two bytes: the firmware packet counters, read back as toInt16 in the firmware reply. */
    public static byte[] intToBytes(int v, boolean bigEndian) {
        // Values above 0xFFFF are cut to their low two bytes: 70000 (0x11170) becomes 0x1170.
        return toBytes(v, 2, bigEndian);
    }
}
