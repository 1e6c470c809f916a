/*
 * Encodes the protocol 1.00 query-pile-info command with no payload bytes; the request object is
 * not read.
 */
package com.priridex.bluetoolslibrary.protocol.encoder.v1_0;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.encoder.AbstractEncoder;
import com.priridex.bluetoolslibrary.request.PQueryPileInfoRequest;

@Command(commandType = CommandType.REQ_QUERY_PILE_INFO)
@ProtocolVersion("1.00")
public class QueryPileInfoRequestEncoder extends AbstractEncoder<PQueryPileInfoRequest> {

    @Override
    public byte[] encode(PQueryPileInfoRequest request) {
        // A fresh empty array is returned on every call, whatever the request holds.
        return new byte[0];
    }
}
