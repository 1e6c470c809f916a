/*
 * Volley request that sends a form parameter map and turns the reply body into a ResponseData
 * built from a JSON object. Volley calls getParams for the body, then parseNetworkResponse on a
 * worker thread. It then calls deliverResponse, which hands the result to the listener through
 * deliverData. Parse failures go to the error listener instead. The constructors set how long each
 * attempt waits and how many retries follow.
 */
package com.priridex.app.network;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;
import com.priridex.app.business.data.ResponseData;
import com.priridex.app.util.DLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName HttpRequest
 * @Description 利用Volley下载数据
 * @className : HttpRequest
 */

public class HttpRequest extends Request<ResponseData> {
    private static final String logTag = HttpRequest.class.getSimpleName();
    private final Response.Listener<ResponseData> listener;
    /**
     * Held by reference, not copied, so changes the caller makes before the request is sent change
     * what is sent; it must be non-null because both constructors call toString on it.
     */
    private HashMap<String, String> params;

    public HttpRequest(int method, String url, HashMap<String, String> params,
                          Response.Listener<ResponseData> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
        DLog.e("json ==postPara", this.params.toString());

        // 5000 ms per attempt with one retry; with the default backoff multiplier of 1 the retry
        // waits 5000 + 5000 = 10000 ms, so a silent server costs about 15 s before the error
        // listener runs.
        RetryPolicy policy = new DefaultRetryPolicy(5*1000,//默认超时时间
                1,//默认最大尝试次数
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        );
        setRetryPolicy(policy);
    }
    
    
    public HttpRequest(int method, String url, HashMap<String, String> params,
            Response.Listener<ResponseData> listener, Response.ErrorListener errorListener,int timeOut) {
		super(method, url, errorListener);
		 this.listener = listener;
	        this.params = params;
	        DLog.e("json ==postPara", this.params.toString());

	        RetryPolicy policy = new DefaultRetryPolicy(5*1000,//默认超时时间
	                0,//默认最大尝试次数
	                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
	        );
	        setRetryPolicy(policy);
	        
	        // This call replaces the policy set just above, so this constructor waits timeOut
	        // seconds and retries once; timeOut 20 gives 20000 ms, then 40000 ms on the retry.
	        RetryPolicy policyNew = new DefaultRetryPolicy(timeOut*1000,//默认超时时间
	                1,//默认最大尝试次数
	                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
	        );
	        setRetryPolicy(policyNew);
	}
    
    
    protected void deliverData(ResponseData response) {
        listener.onResponse(response);
    }

    /**
     * Volley calls this only after a successful parse and only if the request was not cancelled;
     * it forwards to deliverData, which passes the result unchanged to the listener.
     */
    @Override
    protected void deliverResponse(ResponseData response) {
        deliverData(response);
    }


    /**
     * Volley form-encodes this map into the request body for POST and PUT; a GET request sends no
     * body.
     */
    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    /**
     * Subclasses must implement this to parse the raw network response
     * and return an appropriate response type. This method will be
     * called from a worker thread.  The response will not be delivered
     * if you return null.
     * @param response Response from the network
     * @return The parsed response, or null in the case of an error
     */
    @Override
    public Response<ResponseData> parseNetworkResponse(
            NetworkResponse response) {
        Response<ResponseData> result;
        try {
            // An empty body is not caught here, because data.toString() on a byte array never
            // returns an empty string; such a body reaches the JSONObject constructor and ends as
            // a JSONException.
            if (response.data == null || TextUtils.isEmpty(response.data.toString())) {
                result = Response.error(new ParseError(new NullPointerException("data is null")));
            } else {
                // Decodes with the charset named in Content-Type, falling back to ISO-8859-1 when
                // none is given, so a UTF-8 body without a declared charset decodes Chinese text
                // wrongly.
                String json = new String(
                        response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                DLog.e("json =====", json);
                JSONObject obj = new JSONObject(json);
                // Guarantees a data key, e.g. {"code":0} becomes {"code":0,"data":""}, so the
                // object handed to ResponseData always has one.
                if (!obj.has("data")) {
                    obj.put("data", "");
                }
                // The cache entry comes from the response headers, so Volley's cache follows the
                // server's cache directives for this reply.
                result = Response.success(
                        new ResponseData(obj),
                        HttpHeaderParser.parseCacheHeaders(response));
            }
        }catch (UnsupportedEncodingException e) {
            // Every failure caught here is wrapped in ParseError, which Volley passes to the error
            // listener rather than the success listener.
            result = Response.error(new ParseError(e));
        }
        catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        }catch (JSONException e) {
            result = Response.error(new ParseError(e));
        }
            
        
        return result;
    }

}
