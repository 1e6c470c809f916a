/*
 * Decodes the authentication response payload into a CBleAuthResponse. The response code byte is
 * read first. Only on SUCCESS are the pile type, the 8-byte serial, three two-part versions, the
 * port count and the meter flag read, in fixed order. Any exception is logged and replaces the
 * code with ERROR, so the caller always receives an object.
 */
package com.priridex.bluetoolslibrary.protocol.decoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.decoder.AbstractDecoder;
import com.priridex.bluetoolslibrary.response.CBleAuthResponse;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;
import com.priridex.bluetoolslibrary.utils.StringUtils;

@Command(commandType = CommandType.RESP_AUTH)
@ProtocolVersion(value = "1.00")
public class BleAuthResponseDecoder extends AbstractDecoder {

    @Override
    public BleCommand decode(BleCommand command) {
        CBleAuthResponse authResponse = decodeAuthResponse(command);
        return authResponse;
    }

    /**
     * 解码鉴权指令
     *
     * @param command 命令
     */
    public CBleAuthResponse decodeAuthResponse(BleCommand command) {
        CBleAuthResponse authResponse = new CBleAuthResponse();

        try {
            // This runs before payload parsing, so whatever it copies stays on the result even if
            // parsing fails afterwards.
            PropertyCopy.copy(command, authResponse);

            byte[] data = command.getData();
            // Success offsets are: code 0, pile type 1, serial 2-9, protocol version 10-11,
            // software version 12-13, firmware version 14-15, port count 16 and meter flag 17, so
            // at least 18 bytes are needed. Only a meter byte of exactly 1 gives true.
            int index = 0;

            // 1. 应答码
            authResponse.setResponseCode(ResponseCode.getResponseCode((int) data[index++]));
            // 如果应答码为失败，则直接返回
            if (authResponse.getResponseCode().equals(ResponseCode.SUCCESS)) {

                // 2. 本桩类型
                authResponse.setPileType((int) data[index++]);

                // 3. 本桩序列号
                byte[] pileSn = new byte[8];
                System.arraycopy(data, index, pileSn, 0, 8);
                index += 8;
                // The serial is kept as the hex text from ByteHelper.toHexString, not as a number.
                authResponse.setPileSn(ByteHelper.toHexString(pileSn));

                // 4. 本桩当前使用协议版本
                String currentProtocolVersion;
                // Each version takes two bytes: the first is written as its decimal value followed
                // by a dot, and the second is passed through StringUtils.pad to two characters
                // with '0'.
                currentProtocolVersion = data[index++] + ".";

                String c = data[index++] + "";
                currentProtocolVersion += StringUtils.pad(c, 2, '0');

                authResponse.setCurrentProtocolVersion(currentProtocolVersion);

                // 5. 本桩当前使用软件版本
                String softwareVersion;
                softwareVersion = data[index++] + ".";

                String s = data[index++] + "";
                softwareVersion += StringUtils.pad(s, 2, '0');

                authResponse.setSoftwareVersion(softwareVersion);

                // 6. 本桩当前使用固件版本
                String firmwareVersion;
                firmwareVersion = data[index++] + ".";

                String fw = data[index++] + "";
                firmwareVersion += StringUtils.pad(fw, 2, '0');

                authResponse.setFirmwareVersion(firmwareVersion);

                // 7. 本桩电口数量
                authResponse.setPileInterfaceNums(ByteHelper.toInt(data[index++]));

                // 8. 是否带计量表 0: 无 1:有
                authResponse.setHasMeter(data[index++] == 1 ? true : false);
            }
        } catch (Exception e) {
            BleLog.error(className, e.getMessage());
            // This overwrites a SUCCESS code already set, so a short reply comes back marked as
            // ERROR with the fields read before the failure still filled in.
            authResponse.setResponseCode(ResponseCode.ERROR);
        }
        return authResponse;
    }
}
