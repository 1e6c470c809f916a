/*
 * Builds the protocol 1.00 query-meter-info payload: one byte, the interface code of the request.
 * The catch turns any Exception into a logged BleException prefixed with the tag, including a
 * NullPointerException from a missing interface code.
 */
package com.priridex.bluetoolslibrary.protocol.encoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.exceptions.BleException;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.encoder.AbstractEncoder;
import com.priridex.bluetoolslibrary.request.PQueryMeterInfoRequest;
import com.priridex.bluetoolslibrary.utils.IOUtils;

import java.io.ByteArrayOutputStream;

@Command(commandType = CommandType.REQ_QUERY_METER_INFO)
@ProtocolVersion("1.00")
public class QueryMeterInfoRequestEncoder extends AbstractEncoder<PQueryMeterInfoRequest> {

    @Override
    public byte[] encode(PQueryMeterInfoRequest request) {
        ByteArrayOutputStream txDo = new ByteArrayOutputStream();
        try {
            // write(int) drops all but the low 8 bits, so a code of 257 goes out as 1.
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
