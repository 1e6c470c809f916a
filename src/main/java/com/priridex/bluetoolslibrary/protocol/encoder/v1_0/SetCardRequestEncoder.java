/*
 * Builds the protocol 1.00 setup-card payload: one byte for the operator type, followed by the
 * card number. The card number is padded with '0' to 16 characters and converted from hex to
 * bytes. Any exception from these steps, such as one from a null field, is logged and rethrown as
 * BleException.
 */
package com.priridex.bluetoolslibrary.protocol.encoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.exceptions.BleException;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.encoder.AbstractEncoder;
import com.priridex.bluetoolslibrary.request.PSetCardRequest;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.IOUtils;
import com.priridex.bluetoolslibrary.utils.StringUtils;

import java.io.ByteArrayOutputStream;

@Command(commandType = CommandType.REQ_SETUP_CARD)
@ProtocolVersion("1.00")
public class SetCardRequestEncoder extends AbstractEncoder<PSetCardRequest> {
    
    @Override
    public byte[] encode(PSetCardRequest request) {
        ByteArrayOutputStream txDo = new ByteArrayOutputStream();
        try {
            // byteValue() widened to int keeps the same low 8 bits, so a byte of -1 is written as
            // 0xFF.
            txDo.write(request.getOperatorType().byteValue());
            txDo.write(ByteHelper.hexToBytes(StringUtils.pad(request.getCardNo(), 16, '0')));
            return txDo.toByteArray();
        } catch (Exception e) {
            BleLog.error(tag, e.getMessage());
            throw new BleException(tag + e.getMessage());
        } finally {
            IOUtils.closeQuietly(txDo);
        }
    }
}
