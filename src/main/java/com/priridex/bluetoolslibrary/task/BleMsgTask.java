/*
 * Ties one Request to the caller's Response object, a semaphore that starts with no permits, and a
 * timeout defaulting to Constants.defaultTimeout. The task's own callback writes a reply into that
 * same Response object through PropertyCopy, or sets only its response code. A holder of the task
 * therefore reads the outcome from getResponse, and the semaphore is reached through getSemaphore.
 */
package com.priridex.bluetoolslibrary.task;

import com.priridex.bluetoolslibrary.constants.Constants;
import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.request.Request;
import com.priridex.bluetoolslibrary.response.Response;
import com.priridex.bluetoolslibrary.utils.PropertyCopy;

import java.util.concurrent.Semaphore;

/**
 * 一次请求应答任务：发送方在信号量上等待，收到应答时把结果填进 response 并放行
 */
public class BleMsgTask {

    /**
     * Null until setKey is called; getKey and getTaskId both return it.
     */
    private String key;
    private Request request;
    private Response response;
    /**
     * With zero permits, an acquire blocks until some release adds a permit.
     */
    private Semaphore semaphore = new Semaphore(0);
    private Integer timeout = Constants.defaultTimeout;

    /**
     * Records the outcome on this task's response; the waiting sender then hands it to its own
     * callback.
     */
    private Callback callback = new Callback() {
        @Override
        public void onSuccess(Response r) {
            // Success and fail are handled alike: both overwrite the fields of response with those
            // of the reply.
            onResponse(r);
        }

        @Override
        public void onFail(Response r) {
            onResponse(r);
        }

        @Override
        public void onFailure(ResponseCode responseCode) {
            // Replaces the base class's wrapping with a direct update, so only the code changes
            // and every other field of response keeps its value.
            response.setResponseCode(responseCode);
        }
    };

    /**
     * response is stored by reference, so replies copied into it become visible on the caller's
     * own instance.
     */
    public BleMsgTask(Request request, Response response) {
        this.request = request;
        this.response = response;
    }

    /**
     * Copies the non-static, non-final fields that r's classes declare and response also has; a
     * null r throws NullPointerException inside PropertyCopy.
     */
    public void onResponse(Response r) {
        PropertyCopy.copy(r, response);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTaskId() {
        return key;
    }

    public Request getRequest() {
        return request;
    }

    public Response getResponse() {
        return response;
    }

    public Semaphore getSemaphore() {
        return semaphore;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public Callback getCallback() {
        return callback;
    }
}
