/*
 * Holds the status and message returned by the join-classroom call, filled only by parsing.
 */
package com.cytato.liveclass.entity;

/**
 * 进入教室接口的结果
 */
public class JoinRoomResult {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
