/*
 * Turns a start-charge response of protocol 1.00 into a CStartChargeResponse. decodeResponse
 * copies the frame's properties, reads the interface code from payload byte 0 and the response
 * code from byte 1, and reads an order number only when that code is SUCCESS. Any error along the
 * way becomes ERROR rather than an exception.
 */
package com.priridex.bluetoolslibrary.protocol.decoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.decoder.AbstractDecoder;
import com.priridex.bluetoolslibrary.response.CStartChargeResponse;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;

/**
 * 开启充电响应的解码器
 *
 */
@Command(commandType = CommandType.RESP_START_CHARGE)
@ProtocolVersion(value = "1.00")
public class StartChargeResponseDecoder extends AbstractDecoder {
    @Override
    public BleCommand decode(BleCommand data) {
        return decodeResponse(data);
    }

    /**
     * 开启充电响应解析
     */
    public CStartChargeResponse decodeResponse(BleCommand data) {
        CStartChargeResponse response = new CStartChargeResponse();
        try {
            PropertyCopy.copyProperties(data,response);
            byte[] pData = data.getData();
            response.setInterfaceCode(InterfaceCode.getInterface(pData[0]));
            response.setResponseCode(ResponseCode.getResponseCode(Integer.valueOf(pData[1])));
            // Any other code leaves the order number unset, so callers must check the response
            // code before using it.
            if (response.getResponseCode().equals(ResponseCode.SUCCESS)) {
                // subBytes is used with an offset and a count, as in the card decoder, so this
                // takes the seven bytes at offsets 2 to 8 and renders them as a hex string.
                response.setOrderNo(ByteHelper.bytesToHexString(ByteHelper.subBytes(pData,2,7)));
            }
        } catch(Exception ex) {
            BleLog.error(className,ex.getMessage());
            response.setResponseCode(ResponseCode.ERROR);
        }
        return response;
    }
}
