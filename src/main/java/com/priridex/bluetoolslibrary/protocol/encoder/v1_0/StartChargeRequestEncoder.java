/*
 * Builds the protocol 1.00 start-charge payload from five parts in order. These are the interface
 * code byte, the user id padded with '0' to 16 characters and hex-decoded, a charge-type byte,
 * charge data chosen by that type, and the delay written through toShortBytes. Write order defines
 * field positions, so moving any write shifts the later fields. Any exception is logged and
 * rethrown as BleException.
 */
package com.priridex.bluetoolslibrary.protocol.encoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.Constants;
import com.priridex.bluetoolslibrary.exceptions.BleException;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.encoder.AbstractEncoder;
import com.priridex.bluetoolslibrary.request.PStartChargeRequest;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.IOUtils;
import com.priridex.bluetoolslibrary.utils.StringUtils;

import java.io.ByteArrayOutputStream;

@Command(commandType = CommandType.REQ_START_CHARGE)
@ProtocolVersion("1.00")
public class StartChargeRequestEncoder extends AbstractEncoder<PStartChargeRequest> {

    @Override
    public byte[] encode(PStartChargeRequest request) {
        ByteArrayOutputStream txDo = new ByteArrayOutputStream();
        try {
            txDo.write(request.getInterfaceCode().getCode());
            txDo.write(ByteHelper.hexToBytes(StringUtils.pad(request.getUserId(), 16, '0')));
            txDo.write(request.getChargeType().getType());
            // AUTO gets four zero bytes, while MONEY, TIME and QTY send chargeData as a long via
            // ByteHelper.toBytes. Any other type writes no data, so the delay directly follows the
            // type byte.
            switch (request.getChargeType()){
                case AUTO:
                    txDo.write(ByteHelper.hexToBytes("00000000"));
                    break;
                case MONEY:
                case TIME:
                case QTY:
                    txDo.write(ByteHelper.toBytes(request.getChargeData().longValue(), Constants.enabled));
                    break;
                default:
                    break;
            }
            txDo.write(ByteHelper.toShortBytes(request.getDelay().intValue(), Constants.enabled));
            return txDo.toByteArray();
        } catch (Exception e) {
            BleLog.error(tag, e.getMessage());
            throw new BleException(tag + e.getMessage());
        } finally {
            IOUtils.closeQuietly(txDo);
        }
    }
}
