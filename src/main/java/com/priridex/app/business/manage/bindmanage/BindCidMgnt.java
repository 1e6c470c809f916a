/*
 * Sends the device's push client id (cid) to the server once per logged-in user and remembers the
 * result in shared preferences. A stored cid and a "cloud_push_ci_binded" flag decide whether a
 * new request is needed. The Volley listeners update both values when the server replies.
 * setContext must be called before bindCid, because every preference read and write uses that
 * context.
 */
package com.priridex.app.business.manage.bindmanage;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priridex.app.business.BuProcessor;
import com.priridex.app.business.GLRequestApi;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.util.DLog;
import com.priridex.app.util.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 绑定用户手机推送ID
 */

public class BindCidMgnt {
    public static final String LOG_TAG = BindCidMgnt.class.getSimpleName();
    /**
     * Created lazily by the synchronized getInstance; the field is public and not final.
     */
    public static BindCidMgnt instance;

    private Context context;

    public static synchronized BindCidMgnt getInstance() {
        if (instance == null) {
            instance = new BindCidMgnt();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void bindCid(final String cid) {
        if (TextUtils.isEmpty(cid)) {
            return;
        }

        String cloud_push_ci = SharePreferenceUtil.getInstance().getStringValue(context, "cloud_push_ci");
        // Together this means "stored cid differs from the new one". For example, stored "A" and
        // new "B" clear the flag, so "B" is sent even if "A" was bound earlier.
        if (TextUtils.isEmpty(cloud_push_ci) ||
                (!TextUtils.isEmpty(cloud_push_ci) && !cloud_push_ci.equals(cid))) {
            SharePreferenceUtil.getInstance().setBooleanValue(context, "cloud_push_ci_binded", false);
        }

        // Needs a login session; without one nothing is sent, but a flag reset above still stands.
        String session_id = BuProcessor.getInstance().getLoginUser().session_id;
        // 判断是否已经登录
        if (TextUtils.isEmpty(session_id)){
            return;
        }

        // 已经pind到服务器了，就不往服务器传了
        if (isCidBound()) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cid", cid);

        GLRequestApi.getInstance().bindCid(bindCidListener(cid),
                bindErrorListener(),
                params);
        MobclickAgent.onEvent(context, "priridex_cid_bind");
    }

    private Response.Listener<ResponseData> bindCidListener(final String cid) {
        return new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                ResponseData responseData = response;
                // Any other code changes neither the stored cid nor the flag.
                if (responseData.code == 0) {
                    SharePreferenceUtil.getInstance().setStringValue(context, "cloud_push_ci", cid);
                    setCidBound(true);
                    DLog.d(LOG_TAG, "--------->bind cid success");
                }
            }
        };
    }

    private Response.ErrorListener bindErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clears the flag so the next bindCid call sends the request again.
                setCidBound(false);
                DLog.d(LOG_TAG, "--------->bind cid error");
            }
        };
    }


    private boolean isCidBound() {
        return SharePreferenceUtil.getInstance().getBooleanValue(context, "cloud_push_ci_binded");
    }

    public void setCidBound(boolean result) {
        SharePreferenceUtil.getInstance().setBooleanValue(context,
                "cloud_push_ci_binded", result);
    }
}
