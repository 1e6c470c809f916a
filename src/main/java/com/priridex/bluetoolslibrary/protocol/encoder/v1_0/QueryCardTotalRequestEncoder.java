/*
 * Supplies the empty payload for a swipe-record count request of protocol 1.00.
 */
package com.priridex.bluetoolslibrary.protocol.encoder.v1_0;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.encoder.AbstractEncoder;
import com.priridex.bluetoolslibrary.request.PQueryCardTotalRequest;

/**
 * 查询刷卡记录总数请求编码器
 *
 */
@Command(commandType = CommandType.REQ_QUERY_CARD_TOTAL)
@ProtocolVersion(value = "1.00")
public class QueryCardTotalRequestEncoder extends AbstractEncoder<PQueryCardTotalRequest> {
    @Override
    public byte[] encode(PQueryCardTotalRequest data) {
        // EncoderManager still frames this empty payload, so the frame's length byte is 0 + 9 = 9.
        return new byte[0];
    }
}
