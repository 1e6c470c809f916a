/*
 * Encodes the protocol 1.00 reboot command with an empty payload; nothing from the request is
 * written.
 */
package com.priridex.bluetoolslibrary.protocol.encoder.v1_0;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.encoder.AbstractEncoder;
import com.priridex.bluetoolslibrary.request.PRebootRequest;

@Command(commandType = CommandType.REQ_REBOOT)
@ProtocolVersion("1.00")
public class RebootRequestEncoder extends AbstractEncoder<PRebootRequest> {
    
    @Override
    public byte[] encode(PRebootRequest request) {
        // A zero-length array is returned on each call, whatever the request holds.
        return new byte[0];
    }
}
