/*
 * Runs each request as a blocking round trip. execute gives the request a sequence-based message
 * id and key, registers the task in the shared taskMap, encodes and sends it, then waits on the
 * task's semaphore. The wait ends when removeTask releases it or the timeout passes. Code handling
 * a reply looks the task up with getTask and calls removeTask, which removes the entry and wakes
 * the waiting thread. dispatch wraps execute and routes the final response code to the callback.
 */
package com.priridex.bluetoolslibrary.service;

import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.exceptions.BleException;
import com.priridex.bluetoolslibrary.protocol.encoder.EncoderManager;
import com.priridex.bluetoolslibrary.request.Request;
import com.priridex.bluetoolslibrary.response.Response;
import com.priridex.bluetoolslibrary.task.BleMsgTask;
import com.priridex.bluetoolslibrary.task.Callback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * 消息任务管理器
 */
public class BleMsgTaskManager {

    /**
     * Single shared instance, so sequence numbers and taskMap are common to all callers.
     */
    private static BleMsgTaskManager instance = new BleMsgTaskManager();
    /**
     * Maps a task key to the task awaiting its reply. It is a ConcurrentHashMap, so it rejects
     * null keys.
     */
    public static Map<String, BleMsgTask> taskMap = new ConcurrentHashMap<String, BleMsgTask>() ;
    private String className = this.getClass().getName();

    public static BleMsgTaskManager getInstance(){
        return instance;
    }

    private int sequence = 0;

    /**
     * 执行任务
     */
    public Response execute(Request request,Response response){

        if(request ==null && request.getCommandType() == null){
            throw new BleException("请求对象不能为空，或者消息类型不能为空！");
        }

        BleMsgTask task = new BleMsgTask(request,response);

        if(task == null){
            throw new BleException("任务对象不能为空！");
        }

        // The same sequence number becomes the msgId of both the request and the response.
        if(task.getKey() == null){


            Integer sequence = nextSequence();

            task.setKey(task.getResponse().getCommandType().getCommandType()+sequence);


            task.getRequest().setMsgId(sequence);
            task.getResponse().setMsgId(sequence);
        }

        // Rejects a key still in use, for example when the sequence has wrapped while an older
        // task of the same command type is still waiting.
        if(taskMap.containsKey(task.getKey())){
            throw new BleException("已经存在同样的任务！");
        }

        try{

            byte[] data = EncoderManager.encode(task.getRequest());

            // Registered before sending, so a reply that comes back at once finds its task.
            taskMap.put(task.getKey(),task);

            if(data != null){
                BleMsgService.sendBleData(data);
            }

            // A permit from removeTask ends the wait early. On timeout, only the response code
            // changes, to TIMEOUT.
            if(!task.getSemaphore().tryAcquire(task.getTimeout(), TimeUnit.MILLISECONDS)){
                task.getResponse().setResponseCode(ResponseCode.TIMEOUT);
            }

        }catch(Exception e){
            // The exception is rethrown with its message only, so dispatch never reaches the
            // callback in this case.
            task.getResponse().setResponseCode(ResponseCode.ERROR);
            throw new BleException(e.getMessage());
        }finally{
            // The entry is always dropped, so a reply arriving after a timeout or error no longer
            // finds its task.
            taskMap.remove(task.getKey());
        }

        return task.getResponse();
    }

    /**
     * 获取任务
     */
    public BleMsgTask getTask(String key){
        return taskMap.get(key);
    }

    /**
     * 调度任务
     * @param request
     * @param response
     * @param callback
     */
    public void dispatch(Request request,Response response, Callback callback){

        Response actualResponse = execute(request,response);

        if(callback!=null){
            // Only SUCCESS reaches onSuccess; ERROR, TIMEOUT and every other code go to onFailure.
            switch(actualResponse.getResponseCode()){
                case SUCCESS:callback.onSuccess(actualResponse);break;
                case ERROR:callback.onFailure(actualResponse);break;
                case TIMEOUT:callback.onFailure(actualResponse);break;
                default:callback.onFailure(actualResponse);break;
            }
        }
    }

    /**
     * 获取下一个任务序列
     */
    public synchronized int nextSequence(){
        // Worked example: from 126 the increment gives 127, which resets to 0, so returned values
        // stay within 0 to 126.
        sequence++;
        if(sequence>=127){
            sequence=0;
        }
        return sequence;
    }

    /**
     * 删除任务
     */
    public void removeTask(String key){
        BleMsgTask task = null;
        try{

            task = getTask(key);

            // An unknown key, such as one already removed after a timeout, throws and releases
            // nothing.
            if(task==null){
                throw new BleException("不存在该任务！");
            }

            taskMap.remove(task.getKey());

        }finally {
            if(task!=null){
                // Releasing after removal wakes the thread waiting in execute, which then returns
                // the response.
                task.getSemaphore().release();
            }
        }
    }

}
