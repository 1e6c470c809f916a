/*
 * Builds charging-pile protocol requests, checks their arguments and passes each to the shared
 * task manager, which encodes it, sends it over Bluetooth and waits for the matching reply. Each
 * request method creates its response object first, validates inputs, fills a request with a
 * protocol version and fields, then calls dispatch. The calling thread is held until the reply
 * arrives or the task times out. Any exception on that path is logged and, when a callback is
 * given, reported through onFailure with an ERROR code and the exception message. The two reply
 * methods encode and send a response directly, without waiting.
 */
package com.priridex.bluetoolslibrary.service;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.bluetools.manager.BleManager;
import com.priridex.bluetoolslibrary.constants.ChargeType;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.InterfaceCode;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.exceptions.BleException;
import com.priridex.bluetoolslibrary.protocol.Versions;
import com.priridex.bluetoolslibrary.protocol.encoder.EncoderManager;
import com.priridex.bluetoolslibrary.request.PBleAuthRequest;
import com.priridex.bluetoolslibrary.request.PQueryCardNoRequest;
import com.priridex.bluetoolslibrary.request.PQueryChargeDetailRequest;
import com.priridex.bluetoolslibrary.request.PQueryChargeOrderRequest;
import com.priridex.bluetoolslibrary.request.PQueryPileInfoRequest;
import com.priridex.bluetoolslibrary.request.PQueryPileInterfaceStatusRequest;
import com.priridex.bluetoolslibrary.request.PSetCardRequest;
import com.priridex.bluetoolslibrary.request.PSetPasswordRequest;
import com.priridex.bluetoolslibrary.request.PStartChargeRequest;
import com.priridex.bluetoolslibrary.request.PStopChargeRequest;
import com.priridex.bluetoolslibrary.response.CBleAuthResponse;
import com.priridex.bluetoolslibrary.response.CQueryCardNoResponse;
import com.priridex.bluetoolslibrary.response.CQueryChargeDetailResponse;
import com.priridex.bluetoolslibrary.response.CQueryChargeOrderResponse;
import com.priridex.bluetoolslibrary.response.CQueryPileInfoResponse;
import com.priridex.bluetoolslibrary.response.CQueryPileInterfaceStatusResponse;
import com.priridex.bluetoolslibrary.response.CSetCardResponse;
import com.priridex.bluetoolslibrary.response.CSetPasswordResponse;
import com.priridex.bluetoolslibrary.response.CStartChargeResponse;
import com.priridex.bluetoolslibrary.response.CStopChargeResponse;
import com.priridex.bluetoolslibrary.response.PGetTimeResponse;
import com.priridex.bluetoolslibrary.response.PSwingCardResponse;
import com.priridex.bluetoolslibrary.task.Callback;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.StringUtils;

import java.util.Date;

/**
 * 蓝牙消息服务
 */
public class BleMsgService {

    private static String logTag = BleMsgService.class.getName();

    /**
     * 发送查询桩基本信息
     */
    public static void queryPileInfo(Callback callback){
        // Created before the try so the catch block can set ERROR and the message on the same
        // object it hands to onFailure.
        CQueryPileInfoResponse response = new CQueryPileInfoResponse();
        try{
            PQueryPileInfoRequest request = new PQueryPileInfoRequest();
            request.setProtocolVersion(Versions.version);
            // Blocks until the reply comes back or the task times out, and the callback runs on
            // this thread before dispatch returns. An exception raised inside dispatch, including
            // one thrown by the callback, ends up in the catch below.
            BleMsgTaskManager.getInstance().dispatch(request, response, callback);
        }catch (Exception e){
            // Validation, encoding and send failures all arrive here. With a null callback they
            // are only logged, and the caller gets no other signal.
            BleLog.error(logTag,"发送查询桩基础信息,"+e.getMessage());
            if(callback!=null){
                response.setResponseCode(ResponseCode.ERROR);
                response.setMessage(e.getMessage());
                callback.onFailure(response);
            }
        }

    }

    /**
     * 发送查询电桩实时状态
     * @param callback
     * @param interfaceCode 枪编号
     */
    public static void queryPileInterfaceStatus(Callback callback ,InterfaceCode interfaceCode){

        CQueryPileInterfaceStatusResponse response = new CQueryPileInterfaceStatusResponse();

        try{
            PQueryPileInterfaceStatusRequest request =
                    new PQueryPileInterfaceStatusRequest();
            request.setProtocolVersion(Versions.version);
            // interfaceCode is forwarded without a null check, unlike stopCharge, startCharge and
            // queryChargeDetail, which reject null before building the request.
            request.setInterfaceCode(interfaceCode);
            BleMsgTaskManager.getInstance().dispatch(request, response, callback);
        }catch (Exception e){
            BleLog.error(logTag,"发送查询电桩实时状态,"+e.getMessage());
            if(callback!=null){
                response.setResponseCode(ResponseCode.ERROR);
                response.setMessage(e.getMessage());
                callback.onFailure(response);
            }
        }
    }

    /**
     * 发送停止充电消息
     * @param callback
     * @param interfaceCode 枪号
     * @param userId 用户ID
     */
    public static void stopCharge(Callback callback, InterfaceCode interfaceCode,String userId){

        CStopChargeResponse response = new CStopChargeResponse();

        try {

            // Checks run before the request is built, so invalid input never reaches the task
            // manager and uses up no sequence number.
            if(interfaceCode == null){
                throw new BleException("枪编号不能为空");
            }

            // userId must have 1 to 16 characters as counted by String.length(): a 16-character id
            // passes and a 17-character one is rejected.
            if(StringUtils.isEmpty(userId) || userId.length() > 16){
                throw new BleException("用户ID不能为空或者用户ID长度不能超过16");
            }

            PStopChargeRequest request = new PStopChargeRequest();
            request.setProtocolVersion(Versions.version);
            request.setInterfaceCode(interfaceCode);
            request.setUserId(userId);

            BleMsgTaskManager.getInstance().dispatch(request, response, callback);

        }catch (Exception e) {
            BleLog.error(logTag, "发送停止充电消息," + e.getMessage());
            if (callback != null) {
                response.setResponseCode(ResponseCode.ERROR);
                response.setMessage(e.getMessage());
                callback.onFailure(response);
            }
        }
    }

    /**
     * 发送开始充电请求
     * @param callback
     * @param interfaceCode 枪号
     * @param userId  用户ID
     * @param chargeType  充电类型
     * @param chargeData  充电参数
     * @param delay  延时充电
     */
    public static void startCharge(Callback callback,InterfaceCode interfaceCode ,String userId,
                                   ChargeType chargeType ,Long chargeData,Integer delay){

        CStartChargeResponse response = new CStartChargeResponse();

        try{

            if(interfaceCode == null){
                throw new BleException("枪编号不能为空");
            }

            if(StringUtils.isEmpty(userId) || userId.length() > 16){
                throw new BleException("用户ID不能为空或者用户ID长度不能超过16");
            }

            if(chargeType == null){
                throw new BleException("充电类型不能为空");
            }

            // Only null is rejected here, so any Long value, including zero or a negative number,
            // is forwarded as the charge parameter.
            if(chargeData == null){
                throw new BleException("充电参数不能为空");
            }

            // A delay of 0 is accepted; only null or a negative value such as -1 is rejected.
            if(delay == null || delay < 0){
                throw new BleException("延时充电参数不能为空或者不能小于0");
            }

            PStartChargeRequest request = new PStartChargeRequest();
            request.setProtocolVersion(Versions.version);
            request.setInterfaceCode(interfaceCode);
            request.setUserId(userId);
            request.setChargeType(chargeType);
            request.setChargeData(chargeData);
            request.setDelay(delay);

            BleMsgTaskManager.getInstance().dispatch(request,response,callback);

        }catch (Exception e){
            BleLog.error(logTag,"发送充电消息,"+e.getMessage());
            if(callback!=null){
                response.setResponseCode(ResponseCode.ERROR);
                response.setMessage(e.getMessage());
                callback.onFailure(response);
            }
        }
    }

    /**
     * 查询电桩绑定的卡
     * @param callback
     * @param index 索引号
     */
    public static void queryCardNo(Callback callback,Integer index){

        CQueryCardNoResponse response = new CQueryCardNoResponse();

        try{
            PQueryCardNoRequest request = new PQueryCardNoRequest();
            request.setProtocolVersion(Versions.version);

            // The range is inclusive: 0 and 10 pass, while -1 and 11 fail. It throws
            // RuntimeException rather than BleException, and the catch below handles both the same
            // way.
            if(index == null || index < 0|| index >10){
                throw new RuntimeException("索引号不能为空，范围为0~10！");
            }
            request.setIndex(index);

            BleMsgTaskManager.getInstance().dispatch(request,response,callback);

        }catch (Exception e){
            BleLog.error(logTag,"发送查询桩绑定的卡总数,"+e.getMessage());
            if(callback!=null){
                response.setResponseCode(ResponseCode.ERROR);
                response.setMessage(e.getMessage());
                callback.onFailure(response);
            }
        }

    }

    /**
     * 发送设置IC卡操作
     * @param callback
     * @param operatorType 设置IC卡操作
     * @param cardNo 卡号
     */
    public static void setCard(Callback callback,Integer operatorType,String cardNo){
        CSetCardResponse response = new CSetCardResponse();

        try {

            // operatorType is only checked for null, and any integer value is forwarded unchanged.
            if(operatorType == null){
                throw new BleException("设置IC卡操作数不能为空");
            }

            // cardNo must have 1 to 16 characters, the same limit as userId.
            if(StringUtils.isEmpty(cardNo) || cardNo.length() > 16){
                throw new BleException("卡号不能为空！或者卡号长度不能超过16");
            }

            PSetCardRequest request = new PSetCardRequest();
            request.setProtocolVersion(Versions.version);
            request.setCardNo(cardNo);
            request.setOperatorType(operatorType);

            BleMsgTaskManager.getInstance().dispatch(request,response,callback);

        }catch (Exception e){
            BleLog.error(logTag,"发送设置IC卡,"+e.getMessage());
            if(callback!=null){
                response.setResponseCode(ResponseCode.ERROR);
                response.setMessage(e.getMessage());
                callback.onFailure(response);
            }
        }

    }

    /**
     * 发送设置密码
     * @param callback
     * @param password 密码
     */
    public static void setPassword(Callback callback,String password){

        CSetPasswordResponse response = new CSetPasswordResponse();

        try {

            // password must have 1 to 8 characters, so a 9-character password is rejected before
            // anything is sent.
            if(StringUtils.isEmpty(password) || password.length() > 8){
                throw new BleException("密码不能为空！或者密码长度不能超过8");
            }

            PSetPasswordRequest request = new PSetPasswordRequest();
            request.setProtocolVersion(Versions.version);
            request.setPassword(password);

            BleMsgTaskManager.getInstance().dispatch(request,response,callback);

        }catch (Exception e){
            BleLog.error(logTag, "发送设置密码," + e.getMessage());
            if (callback != null) {
                response.setResponseCode(ResponseCode.ERROR);
                response.setMessage(e.getMessage());
                callback.onFailure(response);
            }
        }

    }

    /**
     * 发送查询充电订单
     * @param callback
     * @param userId 用户ID
     * @param index 订单索引
     */
    public static void queryChargeOrder(Callback callback,String userId,Integer index){

        CQueryChargeOrderResponse response = new CQueryChargeOrderResponse();

        try{

            if(StringUtils.isEmpty(userId) || userId.length() > 16){
                throw new BleException("用户ID不能为空或者用户ID长度不能超过16");
            }

            // Only a lower bound applies: index 0 and above is accepted, and no upper limit is
            // checked here.
            if(index == null || index < 0 ){
                throw new BleException("订单索引不能为空或者不能小于0");
            }

            PQueryChargeOrderRequest request = new PQueryChargeOrderRequest();
            request.setProtocolVersion(Versions.version);
            request.setIndex(index);
            request.setUserId(userId);

            BleMsgTaskManager.getInstance().dispatch(request,response,callback);

        }catch (Exception e){
            BleLog.error(logTag,"发送查询充电订单,"+e.getMessage());
            if(callback!=null){
                response.setResponseCode(ResponseCode.ERROR);
                response.setMessage(e.getMessage());
                callback.onFailure(response);
            }
        }

    }


    /**
     * 发送鉴权消息
     * @param callback
     * @param userId 用户ID
     * @param password 鉴权密码
     */
    public static void bleAuth(Callback callback,String userId,String password){

        CBleAuthResponse response = new CBleAuthResponse();

        try{

            PBleAuthRequest request = new PBleAuthRequest();
            // The protocol version is the literal "1.00" here, while most other requests use
            // Versions.version.
            request.setProtocolVersion("1.00");

            // Empty checks come first, so an empty userId paired with an overlong password reports
            // the empty-field message. After that, userId length is checked before password
            // length.
            if(StringUtils.isEmpty(userId) || StringUtils.isEmpty(password)){
                throw new BleException("用户ID，或者密码不能为空");
            }else if(userId.length() > 16){
                throw new BleException("用户ID长度不能超过16");
            }else if(password.length() > 8){
                throw new BleException("密码长度不能超过8");
            }else{
                request.setUserId(userId);
                request.setPassword(password);
            }

            BleMsgTaskManager.getInstance().dispatch(request,response,callback);

        }catch (Exception e){
            BleLog.error(logTag,"发送鉴权消息,"+e.getMessage());
            if(callback!=null){
                response.setResponseCode(ResponseCode.ERROR);
                response.setMessage(e.getMessage());
                callback.onFailure(response);
            }
        }
    }

    /**
     * 响应获取时间
     * @param msgId
     */
    public static void replyGetTime(Integer msgId){
        // Not routed through the task manager: no task is registered or awaited. The msgId passed
        // in is written into the response unchanged.
        PGetTimeResponse response = new PGetTimeResponse();
        try{
            response.setCommandType(CommandType.RESP_GET_TIME);
            response.setResponseCode(ResponseCode.SUCCESS);
            response.setMsgId(msgId);
            response.setProtocolVersion("1.00");
            // Uses the current time of the device running this code, taken at the moment the reply
            // is built.
            response.setCurrentTime(new Date());
            sendBleData(EncoderManager.encode(response));
        }catch (Exception e){
            // Failures are only logged. This method never throws and has no callback to report to.
            BleLog.error(logTag,"发送获取时间响应,"+e.getMessage());
        }

    }

    /**
     * 响应刷卡
     * @param msgId
     * @param responseCode
     */
    public static void replySwingCard(Integer msgId,ResponseCode responseCode){

        PSwingCardResponse response = new PSwingCardResponse();
        try{
            response.setCommandType(CommandType.RESP_SWING_CARD);
            response.setMsgId(msgId);
            // Unlike replyGetTime, the result code comes from the caller, so this one method sends
            // both acceptance and rejection replies.
            response.setResponseCode(responseCode);
            response.setProtocolVersion(Versions.version);
            sendBleData(EncoderManager.encode(response));
        }catch (Exception e){
            BleLog.error(logTag,"发送刷卡成功响应,"+e.getMessage());
        }

    }

    /**
     * 发送蓝牙数据
     * @param data
     */
    public static void sendBleData(byte[] data){
        try{
            // Logs the whole payload as hex before handing it to the Bluetooth manager.
            BleLog.debug(logTag,"发送蓝牙数据："+ByteHelper.toHexString(data));
            BleManager.getInstance().sendData(data);
        }catch (Exception e){
            // Any failure, including one from the hex logging, is rethrown as BleException with
            // its cause kept. When called from execute, the task's response is marked ERROR and
            // the error propagates up to the calling service method.
            throw new BleException("发送蓝牙数据失败!",e);
        }
    }

    /**
     * 查询充电详情
     * @param callback 
     * @param interfaceCode 枪号
     * @param userId  用户ID
     */
    public static void queryChargeDetail(Callback callback, InterfaceCode interfaceCode, String userId) {
        CQueryChargeDetailResponse response = new CQueryChargeDetailResponse();
        try{

            // Same checks as stopCharge: a gun number is required, and userId must have 1 to 16
            // characters.
            if(interfaceCode == null){
                throw new BleException("枪编号不能为空");
            }

            if(StringUtils.isEmpty(userId) || userId.length() > 16){
                throw new BleException("用户ID不能为空或者用户ID长度不能超过16");
            }

            PQueryChargeDetailRequest request = new PQueryChargeDetailRequest();
            request.setProtocolVersion(Versions.version);
            request.setInterfaceCode(interfaceCode);
            request.setUserId(userId);

            BleMsgTaskManager.getInstance().dispatch(request,response,callback);

        }catch (Exception e){
            BleLog.error(logTag,"发送查询充电详情,"+e.getMessage());
            if(callback!=null){
                response.setResponseCode(ResponseCode.ERROR);
                response.setMessage(e.getMessage());
                callback.onFailure(response);
            }
        }
    }
}
