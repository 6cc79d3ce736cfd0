/*
 * Keeps one offset between the server clock and the device clock, and derives the server time and
 * the age of a message from it.
 */
package com.cytato.liveclass.utils;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器时间: 进入房间时用服务器的 unixtime (秒) 校准本地时钟
 */
public class TimeUtils {
    private static long timeError;

    public static void updateTimeError(long unixtime) {
        if (unixtime > 0) {
            // Stores server milliseconds minus local milliseconds. For example, unixtime 1000 with
            // a local clock at 999500 ms gives an offset of 500. Zero or negative input leaves the
            // previous offset unchanged.
            timeError = unixtime * 1000 - System.currentTimeMillis();
        }
    }

    public static long getServerTime() {
        return System.currentTimeMillis() + timeError;
    }

    /**
     * 消息中 unixtime 到现在经过的毫秒数
     */
    public static long getMsgTimeSpan(String data) {
        try {
            // A missing or zero unixtime, or unparseable data, gives 0. For example, unixtime 100
            // at a server time of 103000 ms gives 3000. A message stamped later than the current
            // server time gives a negative span.
            long unixtime = new JSONObject(data).optLong("unixtime");
            return unixtime > 0 ? getServerTime() - unixtime * 1000 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getCurTimeStr() {
        // Formats the corrected time in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(getServerTime()));
    }
}
