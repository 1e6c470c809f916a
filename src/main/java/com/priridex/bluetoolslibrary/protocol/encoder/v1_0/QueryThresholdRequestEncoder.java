/*
 * Encodes the protocol 1.00 query-threshold command as an empty payload, ignoring the request's
 * contents.
 */
package com.priridex.bluetoolslibrary.protocol.encoder.v1_0;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.encoder.AbstractEncoder;
import com.priridex.bluetoolslibrary.request.PQueryThresholdRequest;

@Command(commandType = CommandType.REQ_QUERY_THRESHOLD)
@ProtocolVersion("1.00")
public class QueryThresholdRequestEncoder extends AbstractEncoder<PQueryThresholdRequest> {
    
    @Override
    public byte[] encode(PQueryThresholdRequest request) {
        // Each call returns a new zero-length array; the request argument is never read.
        return new byte[0];
    }
}
