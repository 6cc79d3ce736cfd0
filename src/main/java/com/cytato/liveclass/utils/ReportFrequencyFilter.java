/*
 * Limits how often logs may be reported. isPassCheck counts calls that follow each other within
 * timeSpanLimit seconds, and once the count reaches maxCount it refuses every call until a
 * Handler-posted Runnable clears the pause delayTime seconds later. init must run before any check
 * that can start a pause, because it builds the Handler and Runnable that startPause posts. uninit
 * cancels a pending resume and clears the counters.
 */
package com.cytato.liveclass.utils;

import android.os.Handler;

import com.orhanobut.logger.Logger;

/**
 * 日志发送频率过滤器，用于控制是否可发送日志
 * 
 * 规则：
 * 1、在指定时间区间（timeSpanLimit）内，允许最大上送次数（maxCount）
 * 2、超过次数后，暂停上报（delayTime）时尝试重新上报
 * */
 
public class ReportFrequencyFilter {
    /**
     * Holds the time of the previous counted check, not of a window start, so timeSpanLimit
     * applies to the gap between consecutive calls.
     */
    private long mLasttime; // 记录最近一次上报成功的时间
    private Handler mHandler = null;
    Runnable delayRunable = null;
    boolean isPauseReport = false;
    int timeSpanLimit = 20; // 单位：秒
    int maxCount = 5;       // 单位：次
    int curCount = 0;       // 当前测得的上报次数
    int delayTime = 120;    // 单位：秒
    
    
    /**
     * 设置时间跨度限制
     * 
     * @param timeSpanLimit: 单位秒，默认20秒
     * */ 
    public void setTimeSpanLimit(int timeSpanLimit) {
        this.timeSpanLimit = timeSpanLimit;
    }
    
    /**
     * 设置最大上报次数限制
     * 
     * @param maxCount: 单位次，默认5次
     * */ 
    public void setCountLimit(int maxCount) {
        this.maxCount = maxCount;
    }
    
    /**
     * 设置超过次数限制后的静默时间
     * 
     * @param delayTime: 单位秒，默认120秒
     * */ 
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }
    
    
    /**
     * The no-argument Handler binds to the calling thread's Looper, so the resume Runnable later
     * runs on that same thread.
     */
    public void init() {
        mHandler = new Handler();
        delayRunable = new Runnable() {
            @Override
            public void run() {
                isPauseReport = false;
                
                Logger.d("ReportFilter time to restart");
            }
        };
        
        reset();
    }
    
    public void uninit()
    {
        reset();
        
        if (mHandler != null) {
            mHandler.removeCallbacks(delayRunable);
        }
        delayRunable = null;
        mHandler = null;
    }
    
    public boolean isPassCheck() {
        if (isPauseReport) {
            Logger.d("ReportFilter isPassCheck direct not");
            return false;
        }
        
        // A zero count, whether after construction, reset, startPause or a long gap, lets the call
        // through unconditionally and starts a new run of counted calls.
        if (curCount == 0) {
            curCount ++;
            mLasttime = System.currentTimeMillis();
            Logger.d("ReportFilter isPassCheck first msg pass");
            return true;
        }
        
        long now = System.currentTimeMillis();
        long diff = now - mLasttime;
        // diff must be positive and under timeSpanLimit converted to milliseconds. With the
        // default of 20, a call 19.9 s after the previous one is counted, while one at 20 s, or a
        // clock that moved backwards, restarts counting and passes.
        if (diff > 0 && diff < timeSpanLimit * 1000) {
            curCount ++;
            Logger.d("ReportFilter isPassCheck add count:" + curCount);
        } else {
            curCount = 0;
            Logger.d("ReportFilter isPassCheck reset count");
        }
        mLasttime = now;
        
        // With the defaults, five calls one second apart go like this: the first sets the count to
        // 1, the next three raise it to 4 and pass, and the fifth makes it 5 and starts the pause.
        if (curCount >= maxCount) {
            startPause();
            return false;
        } else {
            Logger.d("ReportFilter isPassCheck pass");
            return true;
        }
    }
    
    
    private void startPause() {
        isPauseReport = true;
        curCount = 0;
        mLasttime = 0;
        /*超过次数时，设置定时器，恢复重新上报*/
        mHandler.postDelayed(delayRunable, delayTime * 1000);
        
        Logger.d("ReportFilter startPause");
    }

    private void reset() {
        isPauseReport = false;
        curCount = 0;
        mLasttime = 0;
    }
}
