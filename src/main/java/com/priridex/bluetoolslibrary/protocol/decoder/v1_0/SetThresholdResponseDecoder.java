/*
 * Turns a set-threshold response frame of protocol 1.00 into a CSetThresholdResponse: decode hands
 * the command to decodeResponse, which copies the frame's properties and maps the first payload
 * byte to a ResponseCode.
 */
package com.priridex.bluetoolslibrary.protocol.decoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.decoder.AbstractDecoder;
import com.priridex.bluetoolslibrary.response.CSetThresholdResponse;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;

/**
 * 设置阀值响应解码器
 */
@Command(commandType = CommandType.RESP_SETUP_THRESHOLD)
@ProtocolVersion(value = "1.00")
public class SetThresholdResponseDecoder extends AbstractDecoder {
    @Override
    public BleCommand decode(BleCommand data) {
        return decodeResponse(data);
    }

    /**
     * 设置阀值响应解析
     */
    public CSetThresholdResponse decodeResponse(BleCommand data) {
        CSetThresholdResponse response = new CSetThresholdResponse();
        try {
            // Runs before the payload is read, so whatever it sets on the response survives a
            // later payload error.
            PropertyCopy.copyProperties(data,response);
            // A Java byte is signed, so a value above 0x7F reaches getResponseCode as a negative
            // int, e.g. 0x90 arrives as -112.
            response.setResponseCode(ResponseCode.getResponseCode(Integer.valueOf(data.getData()[0])));
        } catch (Exception ex) {
            BleLog.error(className,ex.getMessage());
            // Any failure, such as an empty or null payload, is logged and becomes ERROR instead
            // of being thrown.
            response.setResponseCode(ResponseCode.ERROR);
        }
        return response;
    }
}
