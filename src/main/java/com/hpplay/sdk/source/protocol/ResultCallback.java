/*
 * Receives each string result produced by the sender or receiver.
 */
package com.hpplay.sdk.source.protocol;

/**
 * sender回调数据得返回值
 */
public interface ResultCallback {
    void onResult(String resData);
}
