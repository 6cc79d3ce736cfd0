/*
 * Single-method logging hook that takes a tag and a message.
 */
package com.cytato.liveclass.utils;

public interface ILogger {
    void i(String tag, String log);
}
