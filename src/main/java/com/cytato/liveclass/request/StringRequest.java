/*
 * Volley request that returns the response body as a string, decoded with the charset from the
 * response headers, and sends the form parameters given when it is built. Its own Listener and
 * ErrorListener get the request object along with the result or error, which lets one listener
 * tell which request finished. The parent gets a null error listener; errors reach mErrorListerner
 * because deliverError is overridden.
 */
package com.cytato.liveclass.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class StringRequest extends Request<String> {

        Listener mListerner;
        ErrorListener mErrorListerner;
        Map<String, String> mParams;

        public StringRequest(int method, String url, Map<String, String> params,
            Listener listener, ErrorListener errorListener) {
            super(method, url, null);
            this.mListerner = listener;
            this.mErrorListerner = errorListener;
            this.mParams = params;
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // A null map means Volley sends no request body.
            return mParams;
        }

        @Override
        protected Response<String> parseNetworkResponse(
            NetworkResponse response) {
            try {
                // parseCharset uses Volley's default charset when the Content-Type header names
                // none.
                String str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return Response.error(new ParseError(e));
            }
        }


        @Override
        protected void deliverResponse(String response) {
            if (mListerner != null) {
                // Passes this request along so the listener can match the result to it.
                mListerner.onResponse(this, response);
            }
        }

        @Override
        public void deliverError(VolleyError error) {
            // Both a null and a set listener are handled; with none set the error is dropped.
            if (mErrorListerner != null) {
                mErrorListerner.onErrorResponse(this, error);
            }
        }

        public static interface Listener {

            public void onResponse(Request request, String response);
        }

        public static interface ErrorListener {

            public void onErrorResponse(Request request, VolleyError error);
        }
    }
