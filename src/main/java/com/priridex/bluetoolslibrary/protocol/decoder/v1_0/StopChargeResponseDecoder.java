/*
 * Decodes a stop-charge response of protocol 1.00 into a CStopChargeResponse using the same layout
 * as the start-charge response: interface code at payload byte 0, response code at byte 1, and an
 * order number after them only on SUCCESS.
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
import com.priridex.bluetoolslibrary.response.CStopChargeResponse;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;

/**
 * 停止充电响应的解码器
 *
 */
@Command(commandType = CommandType.RESP_STOP_CHARGE)
@ProtocolVersion(value = "1.00")
public class StopChargeResponseDecoder extends AbstractDecoder {
    @Override
    public BleCommand decode(BleCommand data) {
        return decodeResponse(data);
    }

    /**
     * 停止充电响应的解析
     */
    public CStopChargeResponse decodeResponse(BleCommand data) {
        CStopChargeResponse response = new CStopChargeResponse();
        try {
            PropertyCopy.copyProperties(data,response);
            byte[] pData = data.getData();
            response.setInterfaceCode(InterfaceCode.getInterface(pData[0]));
            response.setResponseCode(ResponseCode.getResponseCode(Integer.valueOf(pData[1])));
            if (response.getResponseCode().equals(ResponseCode.SUCCESS)) {
                // Takes seven bytes from offset 2 as hex; a payload shorter than nine bytes throws
                // here, and the result is ERROR even though byte 1 said SUCCESS.
                response.setOrderNo(ByteHelper.bytesToHexString(ByteHelper.subBytes(pData,2,7)));
            }
        } catch(Exception ex) {
            BleLog.error(className,ex.getMessage());
            // Properties and codes set before the failure stay on the response; only the response
            // code is overwritten.
            response.setResponseCode(ResponseCode.ERROR);
        }
        return response;
    }
}
