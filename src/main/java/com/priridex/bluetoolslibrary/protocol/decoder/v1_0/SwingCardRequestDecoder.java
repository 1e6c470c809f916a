/*
 * Decodes a card-swipe request of protocol 1.00 into a CSwingCardRequest: a card number, a valid
 * bit, and a balance read only when that bit is 0. Unlike the response decoders, a failure is
 * rethrown as BleException rather than folded into an error code.
 */
package com.priridex.bluetoolslibrary.protocol.decoder.v1_0;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.Constants;
import com.priridex.bluetoolslibrary.exceptions.BleException;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.decoder.AbstractDecoder;
import com.priridex.bluetoolslibrary.request.CSwingCardRequest;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.MathUtils;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;

/**
 * 桩端刷卡请求解码器
 *
 */
@Command(commandType = CommandType.REQ_SWING_CARD)
@ProtocolVersion(value = "1.00")
public class SwingCardRequestDecoder extends AbstractDecoder {
    @Override
    public BleCommand decode(BleCommand data) {
        return decodeRequest(data);
    }

    public CSwingCardRequest decodeRequest(BleCommand data) {
        CSwingCardRequest request = new CSwingCardRequest();
        try {
            PropertyCopy.copyProperties(data, request);
            byte[] srcData = data.getData();
            // Bytes 0 to 7 become the card number as a hex string; byte 8 is the valid bit and
            // bytes 9 to 12 hold the balance.
            request.setCardNo(ByteHelper.bytesToHexString(ByteHelper.subBytes(srcData, 0, 8)));
            request.setValidBit(Integer.valueOf(srcData[8]));
            if (request.getValidBit().equals(0)) {
                // The four balance bytes form an integer in hundredths, which is divided by 100 to
                // two places: a raw 12345 becomes 123.45. Any other valid bit leaves the balance
                // unset.
                request.setBalance(MathUtils
                        .divide(Integer.valueOf(ByteHelper.bytesToInt(ByteHelper.subBytes(srcData,9,4),Constants.enabled)), Integer.valueOf(100), 2));
            }
        } catch (Exception ex) {
            throw new BleException(ex.getMessage());
        }
        return request;
    }
}
