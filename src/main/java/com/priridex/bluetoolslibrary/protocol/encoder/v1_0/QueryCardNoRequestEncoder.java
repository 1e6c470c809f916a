/*
 * Builds the payload of a request for one swipe record's card number under protocol 1.00; the
 * record index is the only field.
 */
package com.priridex.bluetoolslibrary.protocol.encoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.exceptions.BleException;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.encoder.AbstractEncoder;
import com.priridex.bluetoolslibrary.request.PQueryCardNoRequest;
import com.priridex.bluetoolslibrary.utils.IOUtils;

import java.io.ByteArrayOutputStream;

/**
 * 查询刷卡记录卡号请求编码器
 *
 */
@Command(commandType = CommandType.REQ_QUERY_CARD_NO)
@ProtocolVersion(value = "1.00")
public class QueryCardNoRequestEncoder extends AbstractEncoder<PQueryCardNoRequest> {
    @Override
    public byte[] encode(PQueryCardNoRequest data) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] finalData = null;
        try {
            // The index is the whole payload and is sent as given, with no length or padding added
            // here.
            bo.write(data.getIndex());
            finalData = bo.toByteArray();
        } catch(Exception ex) {
            BleLog.error(tag,ex.getMessage());
            // Failures are logged and rethrown as BleException with the tag prefixed, so
            // EncoderManager frames nothing.
            throw new BleException(tag + ex.getMessage());
        } finally {
            IOUtils.closeQuietly(bo);
        }
        return finalData;
    }
}
