/*
 * Reply callback in which both onFailure overloads end in onFail: a Response is passed straight
 * through, and a bare ResponseCode is first wrapped in a Response.
 */
package com.priridex.bluetoolslibrary.task;

import com.priridex.bluetoolslibrary.constants.ResponseCode;
import com.priridex.bluetoolslibrary.response.Response;

/**
 * 消息任务回调：成功走 onSuccess，其余（错误、超时）都走 onFail
 */
public abstract class Callback {

    public abstract void onSuccess(Response response);

    public abstract void onFail(Response response);

    public void onFailure(Response response) {
        onFail(response);
    }

    public void onFailure(ResponseCode responseCode) {
        // An anonymous Response subclass carries only the given code, so onFail still receives a
        // Response.
        Response response = new Response() {
        };
        response.setResponseCode(responseCode);
        onFail(response);
    }
}
