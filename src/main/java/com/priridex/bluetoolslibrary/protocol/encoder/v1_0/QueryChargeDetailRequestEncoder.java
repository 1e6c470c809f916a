/*
 * Builds the payload of a charge-detail query of protocol 1.00: the interface code first, then the
 * user id packed from hex.
 */
package com.priridex.bluetoolslibrary.protocol.encoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.exceptions.BleException;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.encoder.AbstractEncoder;
import com.priridex.bluetoolslibrary.request.PQueryChargeDetailRequest;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.IOUtils;
import com.priridex.bluetoolslibrary.utils.StringUtils;

import java.io.ByteArrayOutputStream;

/**
 * 查询充电详情编码器
 *
 */
@Command(commandType = CommandType.REQ_QUERY_CHARGE_DETAIL)
@ProtocolVersion(value = "1.00")
public class QueryChargeDetailRequestEncoder extends AbstractEncoder<PQueryChargeDetailRequest> {
    @Override
    public byte[] encode(PQueryChargeDetailRequest data) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] finalData = null;
        try {
            bo.write(data.getInterfaceCode().getCode());

            // Same padding as the auth request: '0' up to 16 characters, then hexStringToBytes, so
            // the id must consist of hex digits.
            String userId = StringUtils.pad(data.getUserId(),16,'0');
            bo.write(ByteHelper.hexStringToBytes(userId));
            finalData = bo.toByteArray();
        } catch(Exception ex) {
            BleLog.error(tag,ex.getMessage());
            // Errors are logged and rethrown as BleException prefixed with the tag, instead of
            // returning a partial payload.
            throw new BleException(tag + ex.getMessage());
        } finally {
            IOUtils.closeQuietly(bo);
        }
        return finalData;
    }
}
