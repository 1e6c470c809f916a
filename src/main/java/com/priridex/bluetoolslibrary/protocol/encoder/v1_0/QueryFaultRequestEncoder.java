/*
 * Builds the protocol 1.00 query-fault payload, a single byte holding the interface code of the
 * request. Errors such as a null interface code are logged under the inherited tag and rethrown as
 * BleException. The stream is closed in finally, after toByteArray has already produced the
 * result.
 */
package com.priridex.bluetoolslibrary.protocol.encoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.exceptions.BleException;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.encoder.AbstractEncoder;
import com.priridex.bluetoolslibrary.request.PQueryFaultRequest;
import com.priridex.bluetoolslibrary.utils.IOUtils;

import java.io.ByteArrayOutputStream;

@Command(commandType = CommandType.REQ_QUERY_FAULT)
@ProtocolVersion("1.00")
public class QueryFaultRequestEncoder extends AbstractEncoder<PQueryFaultRequest> {

    @Override
    public byte[] encode(PQueryFaultRequest request) {
        ByteArrayOutputStream txDo = new ByteArrayOutputStream();
        try {
            // Only the low 8 bits of getCode() reach the stream.
            txDo.write(request.getInterfaceCode().getCode());
            return txDo.toByteArray();
        } catch (Exception e) {
            BleLog.error(tag, e.getMessage());
            throw new BleException(tag + e.getMessage());
        } finally {
            IOUtils.closeQuietly(txDo);
        }
    }
}
