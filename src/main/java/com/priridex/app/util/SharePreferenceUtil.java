/*
 * Keeps every setting in one private SharedPreferences file, opened by name on each call through
 * the Context passed in. The single instance comes from the synchronized getInstance and holds no
 * state of its own. Objects are written with Java serialization, Base64-encoded and stored as
 * strings under their key. getObjectValue reverses these steps and returns null on any failure.
 * getDiskCacheDir is separate and only resolves a cache folder path.
 */
package com.priridex.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's settings in one SharedPreferences file; objects are kept as Base64 of their
 * serialized form.
 */
public class SharePreferenceUtil {

    private static final String TAG = SharePreferenceUtil.class.getSimpleName();
    private static final String PREFS_NAME = "priridex_settings";
    private static SharePreferenceUtil instance;

    /**
     * Created lazily; the lock makes concurrent first calls share one instance.
     */
    public static synchronized SharePreferenceUtil getInstance() {
        if (instance == null) {
            instance = new SharePreferenceUtil();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getStringValue(Context context, String key) {
        return getStringValue(context, key, "");
    }

    public String getStringValue(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public void setStringValue(Context context, String key, String value) {
        // commit() writes the file synchronously on the calling thread before returning.
        prefs(context).edit().putString(key, value).commit();
    }

    public boolean getBooleanValue(Context context, String key) {
        return getBooleanValue(context, key, false);
    }

    public boolean getBooleanValue(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public void setBooleanValue(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    /**
     * value must be Serializable (a LoginUser, a String...).
     */
    public void setObjectValue(Context context, String key, Object value) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(value);
            // Closing flushes the object stream's buffer; reading bos before this could return
            // incomplete bytes.
            oos.close();
            // NO_WRAP keeps the text on one line; getObjectValue decodes with the same flag.
            setStringValue(context, key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // A value that cannot be serialized throws here; nothing is stored, the key keeps its
            // old value, and the error is logged only while DLog debugging is on.
            DLog.e(TAG, "setObjectValue " + key + ": " + e);
        }
    }

    /**
     * Null when nothing is stored under key or it can't be read back.
     */
    public Object getObjectValue(Context context, String key) {
        // A null default tells an absent key apart from a stored string.
        String text = getStringValue(context, key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                // Returns Object; callers cast it to the type they stored.
                return ois.readObject();
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            DLog.e(TAG, "getObjectValue " + key + ": " + e);
            return null;
        }
    }

    /**
     * The app's cache folder uniqueName, on external storage when it is mounted.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = null;
        // External storage is tried only when mounted. getExternalCacheDir can still return null,
        // which falls back to internal cache. The subfolder itself is not created here.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir, uniqueName);
    }
}
