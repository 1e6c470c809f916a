/*
 * Turns a raw fault bitmap into a list of FaultCode values by testing single bits through
 * ByteHelper.getBit. It checks bits 0 to 7 of byte 0 and bits 0 to 4 of byte 10, adding one code
 * per set bit.
 */
package com.priridex.bluetoolslibrary.utils;

import com.priridex.bluetoolslibrary.constants.FaultCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 协议工具类
 **/
public class ProtocolUtils {

    /**
     * 解析故障码
     * @param faultInfo 故障信息
     * @return 故障码
     */
    public static List<FaultCode> parseFaultCodes(byte[] faultInfo) {
        // A fresh list is built on each call and stays empty when none of the tested bits is set.
        // Codes appear in the order the bits are checked; a null faultInfo throws at the first
        // check.
        List<FaultCode> faultCodes = new ArrayList<>();
        if (ByteHelper.getBit(faultInfo[0], 0) == 1) {
            faultCodes.add(FaultCode.FAULT_EMERGENCY_STOP);
        }

        if (ByteHelper.getBit(faultInfo[0], 1) == 1) {
            faultCodes.add(FaultCode.FAULT_OVER_VOLTAGE);
        }

        if (ByteHelper.getBit(faultInfo[0], 2) == 1) {
            faultCodes.add(FaultCode.FAULT_UNDER_VOLTAGE);
        }

        if (ByteHelper.getBit(faultInfo[0], 3) == 1) {
            faultCodes.add(FaultCode.FAULT_OVER_CURRENT);
        }

        if (ByteHelper.getBit(faultInfo[0], 4) == 1) {
            faultCodes.add(FaultCode.FAULT_ELECTROMAGNETIC_LOCK);
        }

        if (ByteHelper.getBit(faultInfo[0], 5) == 1) {
            faultCodes.add(FaultCode.FAULT_SEAT_OVER_TEMPERATURE);
        }

        if (ByteHelper.getBit(faultInfo[0], 6) == 1) {
            faultCodes.add(FaultCode.WARN_INTERFACE_CONNECT);
        }

        if (ByteHelper.getBit(faultInfo[0], 7) == 1) {
            faultCodes.add(FaultCode.FAULT_METER);
        }

        // Reading index 10 means faultInfo needs at least 11 bytes, otherwise an
        // ArrayIndexOutOfBoundsException is thrown. Bytes 1 to 9 and bits 5 to 7 of byte 10 are
        // never looked at.
        if (ByteHelper.getBit(faultInfo[10], 0) == 1) {
            faultCodes.add(FaultCode.WARN_DOOR_OPEN);
        }

        if (ByteHelper.getBit(faultInfo[10], 1) == 1) {
            faultCodes.add(FaultCode.FAULT_BOARD_OVER_TEMPERATURE);
        }

        if (ByteHelper.getBit(faultInfo[10], 2) == 1) {
            faultCodes.add(FaultCode.FAULT_GROUND);
        }

        if (ByteHelper.getBit(faultInfo[10], 3) == 1) {
            faultCodes.add(FaultCode.FAULT_LN_REVERSE);
        }


        if (ByteHelper.getBit(faultInfo[10], 4) == 1) {
            faultCodes.add(FaultCode.FAULT_COLLISION);
        }

        return faultCodes;
    }

}
