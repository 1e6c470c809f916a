/*
 * Holds one firmware upgrade packet: the total packet count, the current packet index and the
 * packet bytes. The byte data overrides the supertype's setData/getData, so it lives in this
 * class's own field.
 */
package com.priridex.bluetoolslibrary.request;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

import java.util.Arrays;

/**
 *  升级固件
 */
@Command(commandType = CommandType.REQ_FIRMWARE)
public class PFirmwareRequest extends Request{
    // 总包数
    private Integer total;
    // 当前包序号
    private Integer current;
    // 固件数据
    private byte[] data2;


    /**
     * Keeps the array reference without copying it, so later changes to the caller's array show
     * through getData.
     */
    @Override
    public void setData(byte[] data) {
        this.data2 = data;
    }

    @Override
    public byte[] getData() {
        return data2;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getCurrent() {
        return current;
    }

    /**
     * Prints the byte data element by element with Arrays.toString.
     */
    @Override
    public String toString() {
        return super.toString() + "PFirmwareRequest{" +
                "total=" + total +
                ", current=" + current +
                ", data=" + Arrays.toString(data2) +
                '}';
    }
}
