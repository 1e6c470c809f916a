/*
 * Computes the CRC one bit at a time: each byte is XORed into the low end, then eight right shifts
 * each XOR in 0xA001 when the bit shifted out is 1.
 */
package com.priridex.bluetoolslibrary.utils;

/**
 * CRC-16/MODBUS（多项式 0x8005 反射即 0xA001，初值 0xFFFF），帧尾低字节在前
 */
public class Crc16Utils {

    public static short getCrc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        // The cast keeps 16 bits, so results above 0x7FFF come back negative; mask with 0xFFFF to
        // get the unsigned value.
        return (short) crc;
    }
}
