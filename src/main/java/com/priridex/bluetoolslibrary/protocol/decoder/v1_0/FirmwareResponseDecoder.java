/*
 * Decodes the firmware-upgrade response into a CFirmwareResponse. It reads a response code byte
 * and, only on SUCCESS, a 16-bit data index taken from bytes 1-2 through ByteHelper.toInt16 with
 * Constants.enabled. A code other than SUCCESS leaves the index unset. Any exception is logged and
 * turns the code into ERROR instead of propagating.
 */
package com.priridex.bluetoolslibrary.protocol.decoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.Constants;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.decoder.AbstractDecoder;
import com.priridex.bluetoolslibrary.response.CFirmwareResponse;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;

@Command(commandType = CommandType.RESP_FIRMWARE)
@ProtocolVersion(value = "1.00")
public class FirmwareResponseDecoder extends AbstractDecoder {

    @Override
    public BleCommand decode(BleCommand command) {
        CFirmwareResponse cFirmwareResponse = decodeFirmwareResponse(command);
        return cFirmwareResponse;
    }

    /**
     * 解码固件升级应答指令
     */
    public CFirmwareResponse decodeFirmwareResponse(BleCommand command) {
        CFirmwareResponse firmwareResponse = new CFirmwareResponse();

        try {
            PropertyCopy.copy(command, firmwareResponse);

            byte[] data = command.getData();
            // A successful reply needs 3 bytes: the code at 0 and the index at 1-2. index is not
            // advanced after the index field because it is the last one read.
            int index = 0;

            // 1. 应答码
            firmwareResponse.setResponseCode(ResponseCode.getResponseCode((int) data[index++]));
            // 如果应答码为失败，则直接返回
            if (firmwareResponse.getResponseCode().equals(ResponseCode.SUCCESS)) {

                // 2. 当前数据的索引
                firmwareResponse.setCurrent(ByteHelper.toInt16(ByteHelper.subBytes(data, index, 2), Constants.enabled));
            }
        } catch (Exception e) {
            BleLog.error(className, e.getMessage());
            // The failure is absorbed here, so DecoderManager returns this ERROR object rather
            // than null.
            firmwareResponse.setResponseCode(ResponseCode.ERROR);
        }
        return firmwareResponse;
    }
}
