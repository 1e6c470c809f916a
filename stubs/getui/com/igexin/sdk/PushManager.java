// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (the SDK is not served and its push service is
// not here). initialize makes the client id once and keeps it in SharedPreferences; turnOnPush/turnOffPush
// switch delivery. A push reaches the app through deliver(): the broadcast the Getui SDK sends, action
// "com.igexin.sdk.action.priridex" with int extra "action" = 10001 and byte[] extra "payload".
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    public static final String ACTION = "com.igexin.sdk.action.priridex";
    public static final int GET_MSG_DATA = 10001;
    private static final String PREFS = "getui_push";
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void initialize(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains("clientid")) {
            prefs.edit().putString("clientid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /** The id made by initialize, or null before the first initialize. */
    public String getClientid(Context context) {
        return prefs(context).getString("clientid", null);
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean("push_on", true).apply();
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean("push_on", false).apply();
    }

    /** A pass-through message from the push service; dropped while push is off or before initialize. */
    public static boolean deliver(Context context, byte[] payload) {
        if (getInstance().getClientid(context) == null || !prefs(context).getBoolean("push_on", true)) {
            return false;
        }
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", GET_MSG_DATA);
        intent.putExtra("payload", payload);
        context.sendBroadcast(intent);
        return true;
    }
}
