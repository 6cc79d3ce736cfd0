/*
 * Process-wide log hub. e appends every message to an in-memory string and, once a logger is set,
 * also sends it to the Logger library and to that logger. getInstance creates the single instance
 * lazily without a lock.
 */
package com.cytato.liveclass.utils;

import com.orhanobut.logger.Logger;

public class LogUtils {

    private static LogUtils mInstance = null;

    private ILogger mLogger;
    public String mLog="";

    public static LogUtils getInstance() {
        if (mInstance == null) {
            mInstance = new LogUtils();
        }
        return mInstance;
    }

    public void setLogger(ILogger logger) {
        mLogger = logger;
    }

    public ILogger getLogger() {
        return mLogger;
    }

    private LogUtils() {
        super();
    }

    public void e(String tag, String message) {
        synchronized (mLog){
            mLog+= tag+":"+message+"\n";
            if (mLogger != null) {
                Logger.d(tag+message);
                mLogger.i(tag, message);
            }
        }
    }

    public String getLog(){
        return mLog;
    }
}
