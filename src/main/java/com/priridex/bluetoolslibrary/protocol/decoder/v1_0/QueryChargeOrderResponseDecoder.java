/*
 * Decodes a stored charge-order record from the order query response into a
 * CQueryChargeOrderResponse. Byte 0 is the record index and byte 1 the response code. Only on
 * SUCCESS are the remaining fixed-width fields read in order, with index advanced after each one.
 * The order number also serves as the start timestamp, and the end time is derived from it plus
 * the charge time. Any exception is logged and marks the result ERROR.
 */
package com.priridex.bluetoolslibrary.protocol.decoder.v1_0;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.ChargeType;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.Constants;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.constants.PayType;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.constants.StopCode;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.ProtocolVersion;
import com.priridex.bluetoolslibrary.protocol.decoder.AbstractDecoder;
import com.priridex.bluetoolslibrary.response.CQueryChargeOrderResponse;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.DateUtils;
import com.priridex.bluetoolslibrary.utils.MathUtils;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;

import java.util.Date;

@Command(commandType = CommandType.RESP_QUERY_CHARGE_ORDER)
@ProtocolVersion(value = "1.00")
public class QueryChargeOrderResponseDecoder extends AbstractDecoder {

    @Override
    public BleCommand decode(BleCommand command) {
        CQueryChargeOrderResponse cQueryChargeOrderResponse = decodeQueryChargeOrderResponse(command);
        return cQueryChargeOrderResponse;
    }

    /**
     * 解码订单查询应答指令
     *
     * @param command 命令
     */
    public CQueryChargeOrderResponse decodeQueryChargeOrderResponse(BleCommand command) {
        CQueryChargeOrderResponse queryChargeOrder = new CQueryChargeOrderResponse();

        try {
            PropertyCopy.copy(command, queryChargeOrder);
            byte[] data = command.getData();

            // Success layout: index 0, code 1, reserved 2-3, port 4, account type 5, charge type
            // 6, control content 7-10, start delay 11-12, energy 13-14, pay type 15, stop code 16,
            // charge time 17-18, user account 19-26, amount 27-30, service fee type 31, service
            // fee 32-33 and order number 34-40, 41 bytes in all.
            int index = 0;

            // 1. 订单记录序号
            queryChargeOrder.setIndex((int) data[index++]);

            // 2. 应答码
            queryChargeOrder.setResponseCode(ResponseCode.getResponseCode((int) data[index++]));
            // 如果应答码为失败，则直接返回
            if (queryChargeOrder.getResponseCode().equals(ResponseCode.SUCCESS)) {

                // 3. 保留字节
                index += 2;
                // 4. 电口编号
                queryChargeOrder.setInterfaceCode(InterfaceCode.getInterface(data[index++]));

                // 5. 刷卡账号类型
                queryChargeOrder.setAccountType((int) data[index++]);

                // 6. 充电控制方式
                queryChargeOrder.setChargeType(ChargeType.getChargeType(data[index++]));

                // 7. 充电控制内容
                queryChargeOrder.setChargeData(ByteHelper.toLong(ByteHelper.subBytes(data, index, 4), Constants.enabled));
                // Every read must be matched by an equal advance of index. Dropping one shifts all
                // later fields and can push the final reads past the end of the array, which ends
                // in ERROR.
                index += 4;

                // 8. 启动延时
                queryChargeOrder.setDelay(ByteHelper.toInt16(ByteHelper.subBytes(data, index, 2), Constants.enabled));
                index += 2;

                // 9. 充电电量
                queryChargeOrder.setChargeQty(MathUtils.divide(ByteHelper.toInt16(ByteHelper.subBytes(data, index, 2), Constants.enabled), 100, 2));
                // Energy, amount and service fee are raw integers passed to MathUtils.divide with
                // 100 and 2, while the delay and the charge time stay raw.
                index += 2;

                // 10. 累计费用结算类型
                queryChargeOrder.setPayType(PayType.getPayType((int) data[index++]));

                // 11. 停止类型
                queryChargeOrder.setStopCode(StopCode.getStopCode((int) data[index++]));

                // 12. 充电时长
                int chargeTime = ByteHelper.toInt16(ByteHelper.subBytes(data, index, 2), Constants.enabled);
                // The value is kept in a local variable because the end-time calculation below
                // reuses it.
                queryChargeOrder.setChargeTime(chargeTime);
                index += 2;

                // 13. 用户账号
                queryChargeOrder.setUserId(ByteHelper.toHexString(ByteHelper.subBytes(data, index, 8)));
                // The user account is kept as the hex text of its 8 bytes, not as a number.
                index += 8;

                // 14. 结算金额
                queryChargeOrder.setMoney(MathUtils.divide(ByteHelper.toInt32(ByteHelper.subBytes(data, index, 4), Constants.enabled), 100, 2));
                index += 4;

                // 15. 服务费类型标志
                queryChargeOrder.setServiceMoneyType((int) data[index++]);

                // 16. 服务费
                queryChargeOrder.setServiceMoney(MathUtils.divide(ByteHelper.toInt16(ByteHelper.subBytes(data, index, 2), Constants.enabled), 100, 2));
                index += 2;

                // 17. 订单编号
                String orderNo = ByteHelper.toHexString(ByteHelper.subBytes(data, index, 7));
                // The order number is the last field, so index is not advanced after it.
                queryChargeOrder.setOrderNo(orderNo);

                // 18. 订单生成时间
                Date startTime = DateUtils.parse(orderNo, "yyyyMMddHHmmss");
                // The end time comes from DateUtils.add with this start time and the raw
                // charge-time count read at offset 17.
                queryChargeOrder.setStartTime(startTime);

                // 19. 订单结束时间 由订单生成时间加充电时长算得
                queryChargeOrder.setEndTime(DateUtils.add(startTime, chargeTime));
            }
        } catch (Exception e) {
            BleLog.error(className, e.getMessage());
            // Fields set before the failure are kept, but the code becomes ERROR.
            queryChargeOrder.setResponseCode(ResponseCode.ERROR);
        }
        return queryChargeOrder;
    }
}
