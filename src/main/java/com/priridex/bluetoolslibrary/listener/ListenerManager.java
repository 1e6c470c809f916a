package com.priridex.bluetoolslibrary.listener;

import android.os.Looper;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.decoder.DecoderManager;
import com.priridex.bluetoolslibrary.request.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 监听器管理类
 */
public class ListenerManager {

    public static final String TAG = ListenerManager.class.getName();

    /**
     * One listener per command type. A later registration replaces the earlier one.
     */
    private static Map<CommandType, BleListener> listeners = new HashMap<>();

    /**
     * 注册监听器
     */
    public static void register(CommandType commandType, Object listener){
        // A duplicate only logs a warning, and the new listener still replaces the old one.
        if (listeners.containsKey(commandType)){
            BleLog.warn(TAG,"已经存在该类型的监听器,"+commandType.toString());
        }
        // Throws ClassCastException if listener is not a BleListener.
        listeners.put(commandType, (BleListener) listener);
    }

    /**
     * 消息通知
     */
    public static void dispatch(BleCommand command){
        try {
            //1.根据命令类型提取出处理器
            CommandType commandType = command.getCommandType();
            BleListener listener = listeners.get(commandType);
            // Commands with no registered listener are logged and dropped without being decoded.
            if (null == listener){
                BleLog.warn(TAG,"不存在该消息的处理类,"+command.toString());
            }else{
                //2.解析命令
                Request request = (Request) DecoderManager.decode(command);
                BleLog.debug(TAG,"解析命令,"+request.toString());
                //3.使用独立线程处理起来
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Looper.prepare gives this thread a message queue so the handler can
                        // post to it. Looper.loop then runs the messages already due and returns
                        // once quitSafely takes effect, so the thread ends.
                        Looper.prepare();
                        listener.handle(request);
                        Looper.myLooper().quitSafely();
                        Looper.loop();
                    }
                }).start();
            }

        }catch (Exception e){
            // Catches decode and thread start errors only. Exceptions thrown inside handle occur on
            // the handler thread and are not seen here.
            BleLog.error(TAG,"消息通知出错！"+ e.getMessage());
        }
    }
}
