/*
 * Decodes the card-count query response into a CQueryCardTotalResponse. Byte 0 is the response
 * code and, only on SUCCESS, byte 1 is the card count. Any exception, such as a one-byte success
 * reply, is logged and changes the code to ERROR.
 */
package com.priridex.bluetoolslibrary.protocol.decoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.decoder.AbstractDecoder;
import com.priridex.bluetoolslibrary.response.CQueryCardTotalResponse;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;

@Command(commandType = CommandType.RESP_QUERY_CARD_TOTAL)
@ProtocolVersion(value = "1.00")
public class QueryCardTotalResponseDecoder extends AbstractDecoder {

    @Override
    public BleCommand decode(BleCommand command) {
        CQueryCardTotalResponse cQueryCardTotalResponse = decodeQueryCardTotalResponse(command);
        return cQueryCardTotalResponse;
    }

    /**
     * 解码卡数量查询应答指令
     *
     * @param command 命令
     */
    public CQueryCardTotalResponse decodeQueryCardTotalResponse(BleCommand command) {
        CQueryCardTotalResponse cardTotal = new CQueryCardTotalResponse();

        try {
            PropertyCopy.copy(command, cardTotal);

            byte[] data = command.getData();
            // The count is a single byte cast straight to int, so it spans -128 to 127. A reply
            // that is not SUCCESS leaves the count at the default of the response object.
            int index = 0;

            // 1. 应答码
            cardTotal.setResponseCode(ResponseCode.getResponseCode((int) data[index++]));
            // 如果应答码为失败，则直接返回
            if (cardTotal.getResponseCode().equals(ResponseCode.SUCCESS)) {

                // 2. 卡数量
                cardTotal.setCardTotal((int) data[index++]);
            }
        } catch (Exception e) {
            BleLog.error(className, e.getMessage());
            // Failures are absorbed here, so DecoderManager returns this object rather than null.
            cardTotal.setResponseCode(ResponseCode.ERROR);
        }
        return cardTotal;
    }
}
