/*
 * Volley request that sends form parameters, adds a bearer token when one is known, and turns a
 * JSON reply into an instance of the given class once the reply's "status" field passes a check.
 * Its constructors are private, so Builder is the way to make one. The Builder's headers map is
 * passed into the constructor's params argument, so getParams returns it as form parameters rather
 * than as HTTP headers.
 */
package com.cytato.liveclass.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.orhanobut.logger.Logger;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.exception.CommmonException;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.utils.Json;
import com.cytato.liveclass.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 使用json handle数据。
 */
public class GsonRequest<T> extends Request<T> {
    /**
     * Target type handed to the project's Json helper to build the response object.
     */
    private final Class<T> mClazz;
    private final Map<String, String> params;
    private final Response.Listener<T> mListener;

    /**
     * GET request with no parameter map; Volley sends no body when getParams returns null.
     */
    private GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, clazz, null, listener, errorListener);
    }


    /**
     * Make a request and return a parsed object from JSON.
     *
     * @param method    默认使用get，还可以使用post传输。
     * @param url       url用来指定访问的地址
     * @param clazz     parse json
     * @param listener  解析成功的处理回调
     * @param errorListener 解析失败回调。
     */
    private GsonRequest(int method, String url, Class<T> clazz, Map<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mClazz = clazz;
        this.params = params;
        this.mListener = listener;
    }

    private GsonRequest(Builder<T> builder){
        this(builder.method, builder.url, builder.clazz, builder.headers, builder.listener, builder.errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();

        WCRClassJoinInfo info = LiveClassManager.getInstance().getClassInfo();
        // Without class info or with an empty token, Volley's default headers are used; otherwise
        // Authorization is the only header set.
        if(info  == null || TextUtils.isEmpty(info.getUser().getUserToken())){
            return super.getHeaders();
        }
        headers.put("Authorization", "Bearer " + info.getUser().getUserToken());
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected void deliverResponse(T response) {
   	    if (mListener != null) {
		    mListener.onResponse(response);
		}
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            LogUtils.getInstance().e("JSON STRING ==>>", json);

            JsonObject jObj = new JsonParser().parse(json).getAsJsonObject();
            try {
                // A numeric status of 1 means success. Any other number gives a CommmonException
                // carrying the "msg" text, e.g. {"status":0,"msg":"x"} yields an error with
                // message "x".
                if (jObj.get("status").getAsInt() != 1) {
                    return Response.error(new CommmonException(jObj.get("msg").getAsString()));
                }
                return Response.success(Json.get().toObject(json, mClazz), HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                // Reached when status is not numeric (getAsInt throws on "ok") or mapping to
                // mClazz fails, so {"status":"ok"} still parses as success here.
                if(jObj.get("status").getAsString().equals("ok")){
                    return Response.success(Json.get().toObject(json, mClazz), HttpHeaderParser.parseCacheHeaders(response));
                }
                return Response.error(new CommmonException(jObj.get("msg").getAsString()));
            }
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            Logger.e(e,"exception");
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Logs the network error and then passes it through unchanged.
        Logger.e(volleyError,"exception");
        return super.parseNetworkError(volleyError);
    }

    /**
     * Collects the request settings; the short constructor defaults to GET with a null map.
     */
    public static class Builder<T>{

        private Response.Listener<T> listener;
        private Response.ErrorListener errorListener;
        private int method;
        private String url;
        private Map<String, String> headers;
        private Class<T> clazz;

        public Builder(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener){
            this(Method.GET,url,clazz,null,listener,errorListener);
        }

        public Builder(int method, String url, Class<T> clazz, Map<String, String> headers,
                        Response.Listener<T> listener, Response.ErrorListener errorListener){
            this.method = method;
            this.url = url;
            this.headers = headers;
            this.clazz = clazz;
            this.listener = listener;
            this.errorListener = errorListener;
        }

        public GsonRequest<T> build(){
            return new GsonRequest<T>(this);
        }
    }
}
