/*
 * VolleyError subclass that carries only a message, so a failed status can travel down Volley's
 * error path like any network error.
 */
package com.cytato.liveclass.exception;

import com.android.volley.VolleyError;

/**
 * 接口返回了失败状态
 */
public class CommmonException extends VolleyError {
    public CommmonException(String message) {
        super(message);
    }
}
