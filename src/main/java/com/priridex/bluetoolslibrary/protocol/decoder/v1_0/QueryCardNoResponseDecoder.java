/*
 * Decodes the card-number query response into a CQueryCardNoResponse. Byte 0 is the response code.
 * Only on SUCCESS are the record index (byte 1) and the 8-byte card number (bytes 2-9, as hex
 * text) read. Any exception is logged and sets the code to ERROR, so a result object is always
 * returned.
 */
package com.priridex.bluetoolslibrary.protocol.decoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.decoder.AbstractDecoder;
import com.priridex.bluetoolslibrary.response.CQueryCardNoResponse;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;

@Command(commandType = CommandType.RESP_QUERY_CARD_NO)
@ProtocolVersion(value = "1.00")
public class QueryCardNoResponseDecoder extends AbstractDecoder {

    @Override
    public BleCommand decode(BleCommand command) {
        CQueryCardNoResponse cQueryCardNoResponse = decodeQueryCardNoResponse(command);
        return cQueryCardNoResponse;
    }

    /**
     * 解码卡号查询应答指令
     *
     * @param command 命令
     */
    public CQueryCardNoResponse decodeQueryCardNoResponse(BleCommand command) {
        CQueryCardNoResponse queryCardNo = new CQueryCardNoResponse();

        try {
            PropertyCopy.copy(command, queryCardNo);

            byte[] data = command.getData();
            // A successful reply therefore needs at least 10 bytes. The index byte is cast
            // straight to int, so like any Java byte it reads as -128 to 127.
            int index = 0;

            // 1. 应答码
            queryCardNo.setResponseCode(ResponseCode.getResponseCode((int) data[index++]));
            // 如果应答码为失败，则直接返回
            if (queryCardNo.getResponseCode().equals(ResponseCode.SUCCESS)) {

                // 2. 记录序号
                queryCardNo.setIndex((int) data[index++]);

                // 3. 卡号
                queryCardNo.setCardNo(ByteHelper.toHexString(ByteHelper.subBytes(data, index, 8)));
            }
        } catch (Exception e) {
            BleLog.error(className, e.getMessage());
            // This replaces the parsed code, so a successful but truncated reply comes back as
            // ERROR, keeping whatever fields were read before the failure.
            queryCardNo.setResponseCode(ResponseCode.ERROR);
        }
        return queryCardNo;
    }
}
