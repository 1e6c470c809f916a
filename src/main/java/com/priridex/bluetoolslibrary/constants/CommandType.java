/*
 * Message types of the charging-pile protocol; each pairs a four-digit hex code with a description
 * and a Request or Response MsgType. The first two digits group related messages. Within a group,
 * an odd low byte marks a request and the next even code its response, as with 0101 and 0102 or
 * 050F and 0510. The prefix of the description before the colon names the sender, either 桩 or 手机.
 * getCommandTypeEnum maps a code back to its constant.
 */
package com.priridex.bluetoolslibrary.constants;

import com.priridex.bluetoolslibrary.exceptions.BleException;

/**
 * 命令类型 */

public enum CommandType {

    /**
     * 鉴权请求
     */
    REQ_AUTH("0101", "桩:鉴权请求", MsgType.Request),
    /**
     * 鉴权响应
     */
    RESP_AUTH("0102", "手机:鉴权响应", MsgType.Response),
    /**
     * 获取时间请求
     */
    REQ_GET_TIME("0201", "桩:获取时间", MsgType.Request),
    /**
     * 获取时间响应
     */
    RESP_GET_TIME("0202", "手机:获取时间响应", MsgType.Response),
    /**
     * 停止充电通知
     */
    REQ_NOTIFY_STOP_CHARGE("0203", "桩:停止充电通知", MsgType.Request),
    /**
     * 停止充电通知响应
     */
    RESP_NOTIFY_STOP_CHARGE("0204", "手机:停止充电通知响应", MsgType.Response),
    /**
     * 主动上报故障
     */
    REQ_NOTIFY_FAULT("0205", "桩:主动上报故障", MsgType.Request),
    /**
     * 主动上报故障响应
     */
    RESP_NOTIFY_FAULT("0206", "手机:主动上报故障响应", MsgType.Response),
    /**
     * 刷卡
     */
    REQ_SWING_CARD("0207", "桩:刷卡", MsgType.Request),
    /**
     * 刷卡响应
     */
    RESP_SWING_CARD("0208", "手机:刷卡响应", MsgType.Response),

    /**
     * 开启充电
     */
    REQ_START_CHARGE("0301", "手机:开启充电", MsgType.Request),
    /**
     * 开启充电响应
     */
    RESP_START_CHARGE("0302", "桩:开启充电响应", MsgType.Response),
    /**
     * 停止充电
     */
    REQ_STOP_CHARGE("0303", "手机:停止充电", MsgType.Request),
    /**
     * 停止充电响应
     */
    RESP_STOP_CHARGE("0304", "桩:停止充电响应", MsgType.Response),

    /**
     * 查询充电详情
     */
    REQ_QUERY_CHARGE_DETAIL("0401", "手机:查询充电详情", MsgType.Request),
    /**
     * 查询充电详情响应
     */
    RESP_QUERY_CHARGE_DETAIL("0402", "桩:查询充电详情响应", MsgType.Response),
    /**
     * 查询故障详情
     */
    REQ_QUERY_FAULT("0403", "手机:查询故障详情", MsgType.Request),
    /**
     * 查询故障详情响应
     */
    RESP_QUERY_FAULT("0404", "桩:查询故障详情响应", MsgType.Response),
    /**
     * 查询订单详情
     */
    REQ_QUERY_CHARGE_ORDER("0405", "手机:查询订单详情", MsgType.Request),
    /**
     * 查询订单详情响应
     */
    RESP_QUERY_CHARGE_ORDER("0406", "桩:查询订单详情响应", MsgType.Response),
    /**
     * 查询桩存储的卡数量
     */
    REQ_QUERY_CARD_TOTAL("0407", "手NUM机:查询桩存储的卡数量", MsgType.Request),
    /**
     * 查询桩存储的卡数量响应
     */
    RESP_QUERY_CARD_TOTAL("0408", "桩:查询桩存储的卡数量响应", MsgType.Response),
    /**
     * 查询存储的卡号
     */
    REQ_QUERY_CARD_NO("0409", "手机:查询存储的卡号", MsgType.Request),
    /**
     * 查询存储的卡号响应
     */
    RESP_QUERY_CARD_NO("040A", "桩:查询存储的卡号响应", MsgType.Response),
    /**
     * 查询电表信息
     */
    REQ_QUERY_METER_INFO("040B", "手机:查询电表信息", MsgType.Request),
    /**
     * 查询电表信息响应
     */
    RESP_QUERY_METER_INFO("040C", "桩:查询电表信息响应", MsgType.Response),
    /**
     * 查询电流电压阈值
     */
    REQ_QUERY_THRESHOLD("040D", "手机:查询电流电压阈值", MsgType.Request),
    /**
     * 查询电流电压阈值响应
     */
    RESP_QUERY_THRESHOLD("040E", "桩:查询电流电压阈值响应", MsgType.Response),
    /**
     * 查询指示灯信息
     */
    REQ_QUERY_INDICATOR_LIGHT_INFO("040F", "手机:查询指示灯信息", MsgType.Request),
    /**
     * 查询指示灯信息响应
     */
    RESP_QUERY_INDICATOR_LIGHT_INFO("0410", "桩:查询指示灯信息响应", MsgType.Response),
    /**
     * 查询桩接口状态
     */
    REQ_QUERY_PILE_INTERFACE_STATUS("0411", "手机:查询桩接口状态", MsgType.Request),
    /**
     * 查询桩接口状态响应
     */
    RESP_QUERY_PILE_INTERFACE_STATUS("0412", "桩:查询桩接口状态响应", MsgType.Response),
    /**
     * 查询桩的基础信息
     */
    REQ_QUERY_PILE_INFO("0413", "手机:查询桩的基础信息", MsgType.Request),
    /**
     * 查询桩的基础信息响应
     */
    RESP_QUERY_PILE_INFO("0414", "桩:查询桩的基础信息响应", MsgType.Response),

    /**
     * 设置密码
     */
    REQ_SETUP_PASSWORD("0501", "手机:设置密码", MsgType.Request),
    /**
     * 设置密码响应
     */
    RESP_SETUP_PASSWORD("0502", "桩:设置密码响应", MsgType.Response),
    /**
     * 设置SN
     */
    REQ_SETUP_SN("0503", "手机:设置SN", MsgType.Request),
    /**
     * 设置SN响应
     */
    RESP_SETUP_SN("0504", "桩:设置SN响应", MsgType.Response),
    /**
     * 重启电桩
     */
    REQ_REBOOT("0505", "手机:重启电桩", MsgType.Request),
    /**
     * 重启电桩响应
     */
    RESP_REBOOT("0506", "桩:重启电桩响应", MsgType.Response),
    /**
     * 设置电表信息
     */
    REQ_SETUP_METER_INFO("0507", "手机:设置电表信息", MsgType.Request),
    /**
     * 设置电表信息响应
     */
    RESP_SETUP_METER_INFO("0508", "桩:设置电表信息响应", MsgType.Response),
    /**
     * 设置电流电压阈值
     */
    REQ_SETUP_THRESHOLD("0509", "手机:设置电流电压阈值", MsgType.Request),
    /**
     * 设置电流电压阈值响应
     */
    RESP_SETUP_THRESHOLD("050A", "桩:设置电流电压阈值响应", MsgType.Response),
    /**
     * 设置指示灯信息
     */
    REQ_SETUP_INDICATOR_LIGHT_INFO("050B", "手机:设置指示灯信息", MsgType.Request),
    /**
     * 设置指示灯信息响应
     */
    RESP_SETUP_INDICATOR_LIGHT_INFO("050C", "桩:设置指示灯信息响应", MsgType.Response),
    /**
     * 设置IC卡
     */
    REQ_SETUP_CARD("050D", "手机:设置IC卡", MsgType.Request),
    /**
     * 设置IC卡响应
     */
    RESP_SETUP_CARD("050E", "桩:设置IC卡响应", MsgType.Response),
    /**
     * 设置刷卡器密钥
     */
    REQ_SETUP_SWING_CARD_SECRET("050F", "手机:设置刷卡器密钥", MsgType.Request),
    /**
     * 设置刷卡器密钥响应
     */
    RESP_SETUP_SWING_CARD_SECRET("0510", "桩:设置刷卡器密钥响应", MsgType.Response),

    /**
     * 固件更新
     */
    REQ_FIRMWARE("0701", "手机:固件更新", MsgType.Request),
    /**
     * 固件更新响应
     */
    RESP_FIRMWARE("0702", "桩:固件更新响应", MsgType.Response),;

    /**
     * Stored as written in the constant, but always read back in upper case through
     * getCommandType.
     */
    private String commandType;
    private String commandDesc;
    private MsgType msgType;


    CommandType(String commandType, String commandDesc, MsgType msgType) {
        this.commandType = commandType;
        this.commandDesc = commandDesc;
        this.msgType = msgType;
    }

    /**
     * The lookup compares against the upper-cased code with exact equals, so the input must be
     * upper case: "040A" finds RESP_QUERY_CARD_NO, while "040a" throws BleException. Codes cut
     * from SplicingDataUtils frames, which are lowercase hex, need toUpperCase first, and a null
     * argument throws NullPointerException at the equals call.
     */
    public static CommandType getCommandTypeEnum(String commandType) {
        for (CommandType commandType1 : CommandType.values()) {
            if (commandType.equals(commandType1.getCommandType())) {
                return commandType1;
            }
        }
        // An unknown code throws here, unlike the lookups in ChargeType and InterfaceCode, which
        // return null.
        throw new BleException("不存在该类型的报文");
    }

    public String getCommandDesc() {
        return commandDesc;
    }

    /**
     * Upper-cases on each call, so a lowercase value stored through setCommandType still compares
     * in upper case.
     */
    public final String getCommandType() {
        return this.commandType.toUpperCase();
    }

    public MsgType getMsgType() {
        return msgType;
    }

    /**
     * These setters mutate shared enum constants. Changing a code through setCommandType changes
     * what getCommandTypeEnum finds for all callers; if two constants end up with the same code,
     * the one declared first wins.
     */
    public void setCommandDesc(String commandDesc) {
        this.commandDesc = commandDesc;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public void setMsgType(MsgType msgType) {
        this.msgType = msgType;
    }
}
