/*
 * Holds the reply of the chat channel lookup: a status, the socket address in data, and a message,
 * all filled by parsing.
 */
package com.cytato.liveclass.entity;

/**
 * 聊天信道地址: status 为 1 时 data 是 socket 地址
 */
public class ChatConfig {
    private int status;
    private String data;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
