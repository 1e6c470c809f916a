/*
 * Turns a raw received byte frame into a BleCommand and routes it. parse reads the length byte at
 * index 3, the command bytes at 4 and 5 and msgId at 6, takes the bytes from index 7 up to the
 * last two as payload, and returns null on any failure. dispatch then hands replies to the waiting
 * BleMsgTask found by command code plus msgId, and passes every other command to ListenerManager.
 * Versions.version must be set before parsing command types other than RESP_AUTH and REQ_GET_TIME.
 */
package com.priridex.bluetoolslibrary.protocol;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.MsgType;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.exceptions.BleException;
import com.priridex.bluetoolslibrary.listener.ListenerManager;
import com.priridex.bluetoolslibrary.protocol.decoder.DecoderManager;
import com.priridex.bluetoolslibrary.response.Response;
import com.priridex.bluetoolslibrary.service.BleMsgTaskManager;
import com.priridex.bluetoolslibrary.task.BleMsgTask;
import com.priridex.bluetoolslibrary.utils.ByteHelper;

/**
 * 协议核心解析
 */
public class Protocol {

    private static String TAG = Protocol.class.getName();

    /**
     * 解析协议
     */
    public static BleCommand parse(byte[] data){

        BleCommand command = null;
        try {
            command = new BleCommand();

            String hexStr = ByteHelper.bytesToHexString(data);
            command.setSourceHex(hexStr);

            //协议长度
            Integer length = ByteHelper.byteToInt(data[3]);
            // Only a lower bound is checked; the payload size below is taken from data.length, not
            // from this value.
            if (length < 9){
                //数据不合法
                throw new BleException("协议长度不正确，当前长度："+length);
            }
            command.setLength(length);

            //命令类型
            byte[] commandBytes = new byte[2];
            System.arraycopy(data,4,commandBytes,0,2);
            // The two command bytes at offsets 4 and 5 are rendered as hex text and looked up as a
            // CommandType.
            CommandType commandType = CommandType.getCommandTypeEnum(ByteHelper.bytesToHexString(commandBytes));
            command.setCommandType(commandType);
            BleLog.debug(TAG,commandType.getCommandDesc()+",协议原始内容:"+hexStr);

            // 设置协议版本号
            if (commandType.equals(CommandType.RESP_AUTH) || commandType.equals(CommandType.REQ_GET_TIME)){
                command.setProtocolVersion("1.00");
            }else {
                command.setProtocolVersion(Versions.version);
            }

            //msgId
            command.setMsgId(ByteHelper.byteToInt(data[6]));

            // The payload runs from index 7 up to the last two bytes: for a 12-byte frame dataLen
            // is 3, bytes 7, 8 and 9 are copied, and bytes 10 and 11 are left out. Frames of 9
            // bytes or fewer get an empty payload.
            int dataLen = data.length - 9;
            byte[] msgData;
            if (dataLen > 0){
                msgData = new byte[dataLen];
                System.arraycopy(data,7,msgData,0,dataLen);
            }else{
                msgData = new byte[]{};
            }
            command.setData(msgData);

        }catch (Exception e){
            // command is assigned before any step that reads the frame, so toString here prints
            // whichever fields were set before the failure.
            BleLog.debug(TAG,"解析协议出错！协议:"+command.toString());
            BleLog.error(TAG,e.getMessage(),e);
            command = null;
        }
        return command;
    }


    public static void dispatch(BleCommand command){
        try {
            if (null != command){
                if (command.getCommandType().getMsgType().equals(MsgType.Response)){

                    //收到回复
                    String taskId = command.getCommandType().getCommandType()+command.getMsgId();
                    BleMsgTask task =BleMsgTaskManager.getInstance().getTask(taskId);

                    if (null != task){

                        // 根据协议解析应答对象
                        Response response = (Response) DecoderManager.decode(command);
                        // A null decode result is reported to the task's callback as
                        // ResponseCode.ERROR instead of calling onResponse; in both cases the task
                        // is then removed, so a later reply with the same id is logged as unknown.
                        if (null != response){
                            task.onResponse(response);
                        }else{
                            task.getCallback().onFailure(ResponseCode.ERROR);
                        }
                        //完成就移除
                        BleMsgTaskManager.getInstance().removeTask(task.getTaskId());
                        BleLog.debug(TAG,"完成任务，编号："+taskId+","+response);
                    }else{
                        BleLog.debug(TAG,"不存在该任务，编号："+taskId);
                    }
                }else{
                    //收到命令
                    ListenerManager.dispatch(command);
                }
            }
        }catch (Exception e){
            // Errors from decoding, the task callback or listener dispatch are logged here and not
            // rethrown, so the caller never sees them.
            BleLog.error(TAG,e.getMessage(),e);
        }
    }
}
