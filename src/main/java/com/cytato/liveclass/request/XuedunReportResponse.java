/*
 * Holds two generic callback interfaces, one for a response and one for an error.
 */
package com.cytato.liveclass.request;

public class XuedunReportResponse {

    static public interface Listener<T> {
        void onResponse(T response);
    }

    static public interface ErrorListener<T> {
        void onErrorResponse(T error);
    }
}
