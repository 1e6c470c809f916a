/*
 * Builds the protocol 1.00 payload for the query-charge-order command in three parts. First comes
 * one byte taken from the request index. Then comes the user id, padded with '0' to 16 characters
 * and decoded from hex into bytes. Last come three zero bytes. Any failure, a null field included,
 * is logged and rethrown as BleException.
 */
package com.priridex.bluetoolslibrary.protocol.encoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.exceptions.BleException;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.encoder.AbstractEncoder;
import com.priridex.bluetoolslibrary.request.PQueryChargeOrderRequest;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.IOUtils;
import com.priridex.bluetoolslibrary.utils.StringUtils;

import java.io.ByteArrayOutputStream;

@Command(commandType = CommandType.REQ_QUERY_CHARGE_ORDER)
@ProtocolVersion("1.00")
public class QueryChargeOrderRequestEncoder extends AbstractEncoder<PQueryChargeOrderRequest> {

    @Override
    public byte[] encode(PQueryChargeOrderRequest request) {
        ByteArrayOutputStream txDo = new ByteArrayOutputStream();
        try {
            // write(int) keeps only the low 8 bits, so an index of 300 is sent as 44.
            txDo.write(request.getIndex().intValue());
            txDo.write(ByteHelper.hexToBytes(StringUtils.pad(request.getUserId(), 16, '0')));
            txDo.write(ByteHelper.hexToBytes("000000"));
            return txDo.toByteArray();
        } catch (Exception e) {
            BleLog.error(tag, e.getMessage());
            throw new BleException(tag + e.getMessage());
        } finally {
            IOUtils.closeQuietly(txDo);
        }
    }
}
