/*
 * Builds the payload of one firmware-update packet of protocol 1.00: the total packet count, then
 * this packet's index, then its data bytes, in that order.
 */
package com.priridex.bluetoolslibrary.protocol.encoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.Constants;
import com.priridex.bluetoolslibrary.exceptions.BleException;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.encoder.AbstractEncoder;
import com.priridex.bluetoolslibrary.request.PFirmwareRequest;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.IOUtils;

import java.io.ByteArrayOutputStream;

/**
 * 固件更新请求
 *
 */
@Command(commandType = CommandType.REQ_FIRMWARE)
@ProtocolVersion(value = "1.00")
public class FirmwareRequestEncoder extends AbstractEncoder<PFirmwareRequest> {
    @Override
    public byte[] encode(PFirmwareRequest data) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] finalData = null;
        try {
            //固件分包包总数
            bo.write(ByteHelper.intToBytes(data.getTotal(),Constants.enabled));
            //当前包序号
            bo.write(ByteHelper.intToBytes(data.getCurrent(),Constants.enabled));
            //数据部分
            bo.write(ByteHelper.dataToBytes(data.getData()));
            finalData = bo.toByteArray();

        } catch(Exception ex) {
            BleLog.error(tag,ex.getMessage());
            // Any failure is logged and rethrown as BleException, so no partial packet is
            // returned.
            throw new BleException(tag + ex.getMessage());
        } finally {
            IOUtils.closeQuietly(bo);
        }
        return finalData;
    }
}
