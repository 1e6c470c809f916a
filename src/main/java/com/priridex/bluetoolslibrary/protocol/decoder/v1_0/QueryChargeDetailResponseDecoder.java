/*
 * Decodes the live charging-data query response into a CQueryChargeDetailResponse. Unlike most
 * responses, the port byte comes before the response code, so the port is set even when the code
 * is not SUCCESS. On SUCCESS the fixed-width fields follow in order, and each one advances index
 * by its width. Exceptions are logged and set the code to ERROR.
 */
package com.priridex.bluetoolslibrary.protocol.decoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.ChargeType;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.Constants;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.decoder.AbstractDecoder;
import com.priridex.bluetoolslibrary.response.CQueryChargeDetailResponse;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.MathUtils;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;

@Command(commandType = CommandType.RESP_QUERY_CHARGE_DETAIL)
@ProtocolVersion(value = "1.00")
public class QueryChargeDetailResponseDecoder extends AbstractDecoder {

    @Override
    public BleCommand decode(BleCommand command) {
        CQueryChargeDetailResponse cQueryChargeDetailResponse = decodeQueryChargeDetailResponse(command);
        return cQueryChargeDetailResponse;
    }

    /**
     * 解码充电数据查询应答指令
     *
     * @param command 命令
     */
    public CQueryChargeDetailResponse decodeQueryChargeDetailResponse(BleCommand command) {
        CQueryChargeDetailResponse queryChargeDetail = new CQueryChargeDetailResponse();

        try {
            PropertyCopy.copy(command, queryChargeDetail);

            byte[] data = command.getData();
            // Offsets are: port 0, code 1, charge time 2-3, energy 4-5, charge type 6, voltage
            // 7-10, current 11-14 and control content 15-18, so a successful reply needs 19 bytes.
            int index = 0;

            // 1. 电口编号
            queryChargeDetail.setInterfaceCode(InterfaceCode.getInterface(data[index++]));

            // 2. 应答码
            queryChargeDetail.setResponseCode(ResponseCode.getResponseCode((int) data[index++]));
            // 如果应答码为失败，则直接返回
            if (queryChargeDetail.getResponseCode().equals(ResponseCode.SUCCESS)) {

                // 3. 充电时长
                queryChargeDetail.setChargeTime(ByteHelper.toInt16(ByteHelper.subBytes(data, index, 2), Constants.enabled));
                // Each multi-byte read takes subBytes at the current index and must be followed by
                // an advance of the same width; otherwise every later field shifts.
                index += 2;

                // 4. 充电电量
                queryChargeDetail.setChargeQty(MathUtils.divide(ByteHelper.toInt16(ByteHelper.subBytes(data, index, 2), Constants.enabled), 100, 2));
                // Energy, voltage and current are raw integers passed to MathUtils.divide with 100
                // and 2. The charge time is stored unscaled.
                index += 2;

                // 5. 充电控制方式
                queryChargeDetail.setChargeType(ChargeType.getChargeType(data[index++]));

                // 6. 充电电压
                queryChargeDetail.setVoltage(MathUtils.divide(ByteHelper.toInt32(ByteHelper.subBytes(data, index, 4), Constants.enabled), 100, 2));
                index += 4;

                // 7. 充电电流
                queryChargeDetail.setCurrent(MathUtils.divide(ByteHelper.toInt32(ByteHelper.subBytes(data, index, 4), Constants.enabled), 100, 2));
                // The control content is the last field, so index is not advanced after it. It is
                // read with ByteHelper.toLong rather than toInt32.
                index += 4;

                // 8. 充电控制内容
                queryChargeDetail.setChargeData(ByteHelper.toLong(ByteHelper.subBytes(data, index, 4), Constants.enabled));
            }
        } catch (Exception e) {
            BleLog.error(className, e.getMessage());
            queryChargeDetail.setResponseCode(ResponseCode.ERROR);
        }
        return queryChargeDetail;
    }
}
