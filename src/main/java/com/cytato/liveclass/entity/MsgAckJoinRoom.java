/*
 * Parsed acknowledgement of join_room: a result code plus a nested Data with the server unixtime
 * and the online count, all read-only.
 */
package com.cytato.liveclass.entity;

/**
 * join_room 应答: {"code":0,"data":{"unixtime":...,"onlinecounts":...}}
 */
public class MsgAckJoinRoom {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private long unixtime;
        private int onlinecounts;

        public long getUnixtime() {
            return unixtime;
        }

        public int getOnlinecounts() {
            return onlinecounts;
        }
    }
}
