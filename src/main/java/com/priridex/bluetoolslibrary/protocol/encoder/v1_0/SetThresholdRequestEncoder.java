/*
 * Builds the protocol 1.00 setup-threshold payload from four decimal values in a fixed order:
 * rated current, current upper limit, voltage upper limit and voltage lower limit. Each value is
 * scaled by 100, cast to int and written through ByteHelper.toBytes with the Constants.enabled
 * flag. A null value or any conversion error is logged and rethrown as BleException.
 */
package com.priridex.bluetoolslibrary.protocol.encoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.Constants;
import com.priridex.bluetoolslibrary.exceptions.BleException;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.encoder.AbstractEncoder;
import com.priridex.bluetoolslibrary.request.PSetThresholdRequest;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.IOUtils;

import java.io.ByteArrayOutputStream;

@Command(commandType = CommandType.REQ_SETUP_THRESHOLD)
@ProtocolVersion("1.00")
public class SetThresholdRequestEncoder extends AbstractEncoder<PSetThresholdRequest> {

    @Override
    public byte[] encode(PSetThresholdRequest request) {
        ByteArrayOutputStream txDo = new ByteArrayOutputStream();
        try {
            // The cast truncates toward zero, so 16.5 becomes 1650 and 12.345 becomes 1234. Values
            // beyond Integer.MAX_VALUE/100 saturate at Integer.MAX_VALUE.
            txDo.write(ByteHelper.toBytes((int)(request.getRatedCurrent().doubleValue() * 100), Constants.enabled));
            txDo.write(ByteHelper.toBytes((int)(request.getCurrentUpperLimit().doubleValue() * 100), Constants.enabled));
            txDo.write(ByteHelper.toBytes((int)(request.getVoltageUpperLimit().doubleValue() * 100), Constants.enabled));
            txDo.write(ByteHelper.toBytes((int)(request.getVoltageLowerLimit().doubleValue() * 100), Constants.enabled));
            return txDo.toByteArray();
        } catch (Exception e) {
            BleLog.error(tag, e.getMessage());
            throw new BleException(tag + e.getMessage());
        } finally {
            IOUtils.closeQuietly(txDo);
        }
    }
}
