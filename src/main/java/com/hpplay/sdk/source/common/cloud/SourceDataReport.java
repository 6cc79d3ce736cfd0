/*
 * Lazily created singleton that builds push session ids and logs push starts. An id joins the
 * device uid with the first eight characters of a random UUID, so each call gives a new id.
 */
package com.hpplay.sdk.source.common.cloud;

import android.content.Context;

import com.hpplay.common.utils.LeLog;
import com.hpplay.common.utils.LeboUtil;

import java.util.UUID;

/**
 * 推送数据上报（乐播云统计，此处只记日志）
 */
public class SourceDataReport {
    private static final String TAG = "SourceDataReport";
    private static SourceDataReport instance;

    public static synchronized SourceDataReport getInstance() {
        if (instance == null) {
            instance = new SourceDataReport();
        }
        return instance;
    }

    public String getSessionId(Context context) {
        return LeboUtil.getCUid(context) + "-" + UUID.randomUUID().toString().substring(0, 8);
    }

    public void onPushStart(String sessionId, int connectType, String url, int pushType, int mediaType, String extra1, String extra2) {
        // Only the session, connection type and media type are logged, and the other arguments are
        // ignored.
        LeLog.d(TAG, "push start session:" + sessionId + " connectType:" + connectType + " mediaType:" + mediaType);
    }
}
