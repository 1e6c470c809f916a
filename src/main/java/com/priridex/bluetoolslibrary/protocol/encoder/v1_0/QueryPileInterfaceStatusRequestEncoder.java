/*
 * Builds the protocol 1.00 query-pile-interface-status payload, which is exactly one byte: the
 * interface code of the request. A failure is logged and rethrown as BleException, whose message
 * is the tag followed by the cause's message.
 */
package com.priridex.bluetoolslibrary.protocol.encoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.exceptions.BleException;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.encoder.AbstractEncoder;
import com.priridex.bluetoolslibrary.request.PQueryPileInterfaceStatusRequest;
import com.priridex.bluetoolslibrary.utils.IOUtils;

import java.io.ByteArrayOutputStream;

@Command(commandType = CommandType.REQ_QUERY_PILE_INTERFACE_STATUS)
@ProtocolVersion("1.00")
public class QueryPileInterfaceStatusRequestEncoder extends AbstractEncoder<PQueryPileInterfaceStatusRequest> {

    @Override
    public byte[] encode(PQueryPileInterfaceStatusRequest request) {
        ByteArrayOutputStream txDo = new ByteArrayOutputStream();
        try {
            // write(int) cuts the code to its low 8 bits; values 0 to 255 pass unchanged.
            txDo.write(request.getInterfaceCode().getCode());
            return txDo.toByteArray();
        } catch (Exception e) {
            BleLog.error(tag, e.getMessage());
            throw new BleException(tag + e.getMessage());
        } finally {
            // Closing a ByteArrayOutputStream has no effect on the array already returned.
            IOUtils.closeQuietly(txDo);
        }
    }
}
