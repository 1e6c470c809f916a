/*
 * Encodes the protocol 1.00 query-indicator-light-info command with an empty payload, so the
 * command type alone carries the request.
 */
package com.priridex.bluetoolslibrary.protocol.encoder.v1_0;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.encoder.AbstractEncoder;
import com.priridex.bluetoolslibrary.request.PQueryIndicatorLightInfoRequest;

@Command(commandType = CommandType.REQ_QUERY_INDICATOR_LIGHT_INFO)
@ProtocolVersion("1.00")
public class QueryIndicatorLightInfoRequestEncoder extends AbstractEncoder<PQueryIndicatorLightInfoRequest> {
    
    @Override
    public byte[] encode(PQueryIndicatorLightInfoRequest request) {
        // The request is not read; each call returns a new zero-length array.
        return new byte[0];
    }
}
