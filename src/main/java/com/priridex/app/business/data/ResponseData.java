/*
 * Splits a server reply into code, message and a raw data string. parseData later decodes data
 * into any given class with one shared Gson instance and keeps the result in parsedData.
 */
package com.priridex.app.business.data;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseData {

    public int code;
    public String message;
    public String data;
    public Object parsedData;

    /**
     * Missing keys or values that cannot be read as the asked type throw JSONException to the
     * caller.
     */
    public ResponseData(JSONObject jsonObject)
            throws JSONException {

        code = jsonObject.getInt("code");
        message = jsonObject.getString("message");
        data = jsonObject.getString("data");
    }

    public ResponseData() {
    }

    public static Gson sGson = new com.google.gson.Gson();

    /**
     * Returns null and leaves parsedData unchanged if Gson throws. A null data string, as after
     * the no-argument constructor, also gives null.
     */
    public <T> T parseData(Class<T> classOfT) {
        T object = null;

        try {
            object = sGson.fromJson(data, classOfT);
            parsedData = object;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }
}
