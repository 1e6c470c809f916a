/*
 * Handles a transport BleException by logging its toString(), which is the class name plus the
 * description, at error level under one fixed tag.
 */
package com.priridex.bluetoolslibrary.bluetools.exception.hanlder;

import android.content.Context;

import com.priridex.bluetoolslibrary.bluetools.exception.BleException;
import com.priridex.bluetoolslibrary.bluetools.log.BleLog;

/**
 * 默认的蓝牙异常处理：记录日志
 */
public class DefaultBleExceptionHandler {

    private static final String TAG = "BleExceptionHandler";

    private Context context;

    public DefaultBleExceptionHandler(Context context) {
        // Stores the application context rather than the one passed in, so an Activity passed here
        // is not kept; a null context throws here.
        this.context = context.getApplicationContext();
    }

    public void handleException(BleException exception) {
        BleLog.error(TAG, exception.toString());
    }
}
