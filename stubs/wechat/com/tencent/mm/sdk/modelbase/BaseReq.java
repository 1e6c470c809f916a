// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (the SDK is not served): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    /** Whether WeChat would take the request. */
    public abstract boolean checkArgs();
}
