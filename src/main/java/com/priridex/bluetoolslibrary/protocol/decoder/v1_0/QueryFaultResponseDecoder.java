/*
 * Decodes the fault query response into a CQueryFaultResponse. Byte 0 is the response code. Only
 * on SUCCESS are the port (byte 1), the fault flag (byte 2) and the 20-byte fault field (bytes
 * 3-22) read, the last one parsed by ProtocolUtils.parseFaultCodes. The layout matches the fault
 * notification with a leading response code, but errors here are logged and turn the code into
 * ERROR instead of being rethrown.
 */
package com.priridex.bluetoolslibrary.protocol.decoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.decoder.AbstractDecoder;
import com.priridex.bluetoolslibrary.response.CQueryFaultResponse;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;
import com.priridex.bluetoolslibrary.utils.ProtocolUtils;

@Command(commandType = CommandType.RESP_QUERY_FAULT)
@ProtocolVersion(value = "1.00")
public class QueryFaultResponseDecoder extends AbstractDecoder {

    @Override
    public BleCommand decode(BleCommand command) {
        CQueryFaultResponse cQueryFaultResponse = decodeQueryFaultResponse(command);
        return cQueryFaultResponse;
    }

    /**
     * 解码故障查询应答指令
     *
     * @param command 命令
     */
    public CQueryFaultResponse decodeQueryFaultResponse(BleCommand command) {
        CQueryFaultResponse queryFault = new CQueryFaultResponse();

        try {

            PropertyCopy.copy(command, queryFault);

            byte[] data = command.getData();
            // A successful reply needs at least 23 bytes. Any nonzero flag byte counts as a fault,
            // and the flag is stored separately from the parsed codes, without being checked
            // against them.
            int index = 0;

            // 1. 应答码
            queryFault.setResponseCode(ResponseCode.getResponseCode((int) data[index++]));
            // 如果应答码为失败，则直接返回
            if (queryFault.getResponseCode().equals(ResponseCode.SUCCESS)) {

                // 2. 电口编号
                queryFault.setInterfaceCode(InterfaceCode.getInterface(data[index++]));

                // 3. 是否有故障 0:无 非0:有
                queryFault.setHasFault(data[index++] == 0x00 ? false : true);

                // 4. 故障
                byte[] faultCode = ByteHelper.subBytes(data, index, 20);
                queryFault.setFaultCodes(ProtocolUtils.parseFaultCodes(faultCode));
            }
        } catch (Exception e) {
            BleLog.error(className, e.getMessage());
            // Because this decoder absorbs its own errors, DecoderManager never sees them and
            // returns this ERROR object instead of null.
            queryFault.setResponseCode(ResponseCode.ERROR);
        }

        return queryFault;
    }
}
