/*
 * Wraps a single static Volley RequestQueue. init creates the queue, and every executeRequest or
 * addToRequestQueue call tags a request and adds it to that queue. For GET, buildUri appends the
 * parameter map to the URL as query parameters and the request gets no body parameters. For other
 * methods, the map is handed to the request as its parameters. init must run before any request is
 * added, or getRequestQueue throws.
 */
package com.cytato.liveclass.manager;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.cytato.liveclass.request.GsonRequest;
import com.cytato.liveclass.request.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class RequestManager {
    /**
     * Default tag, applied whenever a caller passes a null tag.
     */
    public static final String TAG = "VolleyPatterns";
    private static RequestQueue mRequestQueue;

    private RequestManager() {
    }

    /**
     * Passing null as the HTTP stack lets Volley pick its default stack. Calling init again
     * replaces the stored queue.
     */
    public static void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context, null);
    }

    /**
     * @return The Volley Request queue; throws IllegalStateException if init() has not been called
     */
    public static RequestQueue getRequestQueue() {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            throw new IllegalStateException("Not initialized");
        }
    }

    public static <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, null);
    }

    /**
     * A null tag becomes TAG, so cancelPendingRequests(TAG) reaches every request that was queued
     * without a tag.
     */
    public static <T> void addToRequestQueue(Request<T> req, Object tag) {
        req.setTag((tag == null) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * Does nothing before init instead of throwing, unlike getRequestQueue.
     */
    public static void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public static void executeRequest(Request<?> request, Object tag) {
        addToRequestQueue(request, tag);
    }

    /**
     * Builds a GsonRequest that parses the response into clazz. For GET, postParam goes into the
     * URL and the request gets null params.
     */
    public static <T> void executeRequest(int requestType, String urls, Class<T> clazz, Map<String, String> postParam, Response.Listener<T> callbackResponse, Response.ErrorListener callbackError, Object tag) {
        if (requestType == Request.Method.GET) {
            urls = buildUri(urls, postParam);
            Request<T> optRequest = new GsonRequest.Builder<T>(requestType, urls, clazz, null, callbackResponse, callbackError).build();
            addToRequestQueue(optRequest, tag);
        } else {
            Request<T> optRequest = new GsonRequest.Builder<T>(requestType, urls, clazz, postParam, callbackResponse, callbackError).build();
            addToRequestQueue(optRequest, tag);
        }
    }

    /**
     * Returns the queued request so the caller can keep a reference to it. For GET, postParam must
     * be non-null, because buildUri iterates over it.
     */
    public static Request<String> executeRequest(int requestType, String urls, Map<String, String> postParam, StringRequest.Listener callbackResponse, StringRequest.ErrorListener callbackError, Object tag) {
        if (requestType == Request.Method.GET) {
            urls = buildUri(urls, postParam);
            Request<String> optRequest = new StringRequest(requestType, urls, null, callbackResponse, callbackError);
            // String requests without a tag are tagged with the default
            // TAG.
            addToRequestQueue(optRequest, tag);
            return optRequest;
        } else {
            Request<String> optRequest = new StringRequest(requestType, urls, postParam, callbackResponse, callbackError);
            addToRequestQueue(optRequest, tag);
            return optRequest;
        }
    }

    public class CallBack implements Response.ErrorListener, Response.Listener<String> {

        Request<String> mRequest;

        public CallBack(Request<String> request) {
            mRequest = request;
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }

        @Override
        public void onResponse(String response) {

        }
    }

    /**
     * Appends each entry as a percent-encoded query parameter, in the map's iteration order, which
     * for a HashMap is unspecified. A value of "x y" is encoded as "x%20y". A null key or value
     * throws NullPointerException.
     */
    public static String buildUri(String uri, Map<?, ?> params) {
        Uri.Builder uriBuilder = Uri.parse(uri).buildUpon();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            uriBuilder.appendQueryParameter(entry.getKey().toString(),
                    entry.getValue().toString()).build();
        }

        return uriBuilder.toString();
    }

    /**
     * Every Java platform must support UTF-8, so the checked exception is rethrown as an unchecked
     * one instead of being declared.
     */
    static String urlEncodeUTF8(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedOperationException(e);
        }
    }

}
