/*
 * Sets up file logging and forwards messages to it: init names the file after the suffix, or after
 * the current time when the suffix is empty, installs a new LogImpl in LogUtils and opens it, and
 * Log routes through LogUtils.e.
 */
package com.cytato.liveclass.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLoger {

    public static void init(String fileSufix) {
        String fileName;
        if (TextUtils.isEmpty(fileSufix)) {
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            fileName = formatter.format(curDate);
        } else {
            fileName = fileSufix;
        }
        LogImpl logImpl = new LogImpl(fileName);
        LogUtils.getInstance().setLogger(logImpl);
        ((LogImpl) LogUtils.getInstance().getLogger()).open();
    }

    /**
     * Before init, messages still go into LogUtils' in-memory text but are not written to any
     * file.
     */
    public static void Log(String tag, String message) {
        LogUtils.getInstance().e(tag, message);
    }
}
