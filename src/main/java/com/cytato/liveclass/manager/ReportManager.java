/*
 * Builds and sends telemetry reports for a live class. Each report method fills a string map,
 * stamps it with shared identity fields through insertPrimaryKey, and hands it to execRequest,
 * which sends a GET to a .gif path under UrlConfig.REPORT_URL with the map as query parameters.
 * Most methods read the user, class and institution ids from LiveClassManager's current join info
 * and return silently when there is none. The static counter mIndexId and the static list of
 * failed requests are shared by every call. execRequest fills that list when a request fails, and
 * postErrorRequest drains it by queuing its requests again.
 */
package com.cytato.liveclass.manager;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.request.StringRequest;
import com.cytato.liveclass.utils.DevicesUtils;
import com.cytato.liveclass.utils.TimeUtils;
import com.cytato.liveclass.utils.UrlConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ReportManager {
    /**
     * Sequence number written as the "id" of every report. insertPrimaryKey increments it before
     * using it, so the first report in a process carries id 1 and each later one the next integer.
     * Nothing in this class resets it.
     */
    public static long mIndexId = 0;

    /**
     * Holds requests whose error callback fired in execRequest, in the order they failed, until
     * postErrorRequest queues them again and clears the list. Because it is public and static,
     * every report and any outside caller share it.
     */
    public static ArrayList<Request<String>> mCacheContRequestSucess = new ArrayList<Request<String>>();

    /**
     * Adds each cached failed request back to the Volley queue, then empties the cache. The
     * one-argument addToRequestQueue tags these requests with RequestManager.TAG rather than the
     * empty-string tag they were first sent with.
     */
    public static void postErrorRequest() {
        for (Request<String> request : mCacheContRequestSucess) {
            RequestManager.addToRequestQueue(request);
        }

        // The list is cleared after the loop rather than inside it, because removing entries while
        // the for-each loop walks the list would throw ConcurrentModificationException.
        mCacheContRequestSucess.clear();
    }

    /**
     * Adds the identity fields shared by all reports to the caller's map and returns that same
     * map, so reassigning the result is equivalent to ignoring it. None of the report-specific
     * keys that callers add afterward reuse these names, so no common field is overwritten. Each
     * call advances mIndexId, so build exactly one map per report.
     */
    public static Map<String, String> insertPrimaryKey(Map<String, String> param, String uid, String instid) {
        long serverTime = TimeUtils.getServerTime();
        // A new formatter is made on each call and uses the device's default time zone. Its
        // pattern separates milliseconds with a colon, so 09:05:03.042 renders as "09:05:03:042".
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        SimpleDateFormat sDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.ENGLISH);
        mIndexId += 1;
        // Phone and name default to empty strings when no class info is loaded, so both keys are
        // present with non-null values, which buildUri needs.
        String uPhone = "", uName = "";
        if (LiveClassManager.getInstance().getClassInfo() != null) {
            uPhone = LiveClassManager.getInstance().getClassInfo().getUser().getPhoneNumber();
            uName = LiveClassManager.getInstance().getClassInfo().getUser().getUserName();
        }

        param.put("id", mIndexId + "");
        param.put("time", sDataFormat.format(new Date(serverTime)));
        param.put("guid", DevicesUtils.getMacAddress());
        param.put("uid", uid);
        param.put("utype", "student");
        param.put("uphone", uPhone);
        param.put("uname", uName);
        param.put("os", "android");
        param.put("instid", instid);
        param.put("class_type", String.format(Locale.ENGLISH, "%d", 1000));
        param.put("innerInstId", "0");
        param.put("cv", LiveClassManager.getInstance().versionName());
        return param;
    }

    /**
     * Sends a report and ignores its response, since no success listener is passed. The
     * empty-string tag marks these requests "" instead of the default TAG, so
     * cancelPendingRequests needs that same tag to cancel them. The method is always given GET, so
     * every map value must be non-null: RequestManager.buildUri calls toString on each value.
     */
    public static void execRequest(int method, String url, Map<String, String> postParams) {
        RequestManager.executeRequest(method, url, postParams, null, new StringRequest.ErrorListener() {
            @Override
            public void onErrorResponse(Request request, VolleyError error) {
                // keep failed requests so postErrorRequest() can resend them
                mCacheContRequestSucess.add(request);
            }
        }, "");
    }

    /**
     * Sends the three room-entry reports in order: device info, media device, then the join event.
     * Each one goes through insertPrimaryKey, so they take consecutive ids, for example 4, 5 and 6
     * if the counter stood at 3. reportMediaDevice reads LiveClassManager's current join info
     * rather than this argument, so it is skipped when that is unset, even though the other two
     * reports are still sent.
     */
    public static void reportWhenJoinRoom(WCRClassJoinInfo mJoinInfo) {
        if (mJoinInfo == null) {
            return;
        }

        reportDevices(mJoinInfo.getUser().getUserId(), mJoinInfo.getClassInfo().getInstitutionID());
        reportMediaDevice();

        reportJoinRoom(mJoinInfo.getUser().getUserId(), mJoinInfo.getClassInfo().getClassID(), mJoinInfo.getClassInfo().getInstitutionID());
    }

    /**
     * Reports hardware, OS and network details to device.gif. It takes explicit ids, so it sends
     * even when no join info is loaded. "mem" is always sent empty, and "net" is the integer
     * network state turned into decimal text.
     */
    public static void reportDevices(String uid, String instid) {
        Context context = LiveClassManager.getInstance().getContext();
        Map<String, String> postParams = new HashMap<String, String>();
        postParams = insertPrimaryKey(postParams, uid, instid);

        postParams.put("mac", DevicesUtils.getMacAddress());
        postParams.put("type", 1 + "");
        postParams.put("osv", DevicesUtils.getSdkVersion());
        postParams.put("net", DevicesUtils.getNetworkState(context) + "");
        postParams.put("netdesc", DevicesUtils.getNetStateDesc(context));
        postParams.put("cpu", DevicesUtils.getCpuAbi());
        postParams.put("mem", "");
        postParams.put("res", DevicesUtils.getDeviceDisplay(context));
        postParams.put("mv", DevicesUtils.getModel());
        postParams.put("brand", DevicesUtils.getBrand());
        execRequest(Request.Method.GET, UrlConfig.REPORT_URL + "/device.gif", postParams);
    }

    /**
     * Takes no arguments. It reads the ids from the current join info and returns without sending
     * anything when LiveClassManager has none.
     */
    public static void reportMediaDevice() {
        WCRClassJoinInfo mJoinInfo = LiveClassManager.getInstance().getClassInfo();
        if (mJoinInfo == null) {
            return;
        }

        Context context = LiveClassManager.getInstance().getContext();

        String uid = mJoinInfo.getUser().getUserId();
        String lid = mJoinInfo.getClassInfo().getClassID();
        // Formatting with %d under Locale.ENGLISH gives plain ASCII digits, the same text that the
        // + "" concatenation produces for "net" in reportDevices.
        String netType = String.format(Locale.ENGLISH, "%d", DevicesUtils.getNetworkState(context));
        String instid = mJoinInfo.getClassInfo().getInstitutionID();

        Map<String, String> postParams = new HashMap<String, String>();
        postParams = insertPrimaryKey(postParams, uid, instid);

        postParams.put("lid", lid);
        postParams.put("type", 1 + "");
        postParams.put("net", netType);
        postParams.put("netdesc", DevicesUtils.getNetStateDesc(context));
        execRequest(Request.Method.GET, UrlConfig.REPORT_URL + "/mediaDevice.gif", postParams);
    }

    /**
     * Reports the start of a room join with opt "join". reportJoinRoomRet sends the outcome to the
     * same path with opt "join_ret".
     */
    public static void reportJoinRoom(String uid, String lid, String instid) {
        Map<String, String> postParams = new HashMap<String, String>();
        postParams = insertPrimaryKey(postParams, uid, instid);

        postParams.put("lid", lid);
        postParams.put("opt", "join");
        execRequest(Request.Method.GET, UrlConfig.REPORT_URL + "/critical.gif", postParams);
    }

    /**
     * Sends the caller's map unchanged to critical.gif without calling insertPrimaryKey. The
     * caller must add the identity fields and id itself if the report needs them, and must keep
     * every value non-null.
     */
    public static void reportData(Map<String, String> postParams) {
        execRequest(Request.Method.GET, UrlConfig.REPORT_URL + "/critical.gif", postParams);
    }

    public static void reportJoinRoomRet(String uid, String lid, String instid, int status, String extra) {
        Map<String, String> postParams = new HashMap<String, String>();
        // status is sent as decimal text, so -1 becomes "-1". extra goes into the query string and
        // must not be null.
        postParams = insertPrimaryKey(postParams, uid, instid);

        postParams.put("lid", lid);
        postParams.put("opt", "join_ret");
        postParams.put("status", status + "");
        postParams.put("extra", extra);
        execRequest(Request.Method.GET, UrlConfig.REPORT_URL + "/critical.gif", postParams);
    }

    /**
     * Counterpart of reportJoinRoom, sent with opt "leave".
     */
    public static void reportLeaveRoom(String uid, String lid, String instid) {
        Map<String, String> postParams = new HashMap<String, String>();
        postParams = insertPrimaryKey(postParams, uid, instid);

        postParams.put("lid", lid);
        postParams.put("opt", "leave");
        execRequest(Request.Method.GET, UrlConfig.REPORT_URL + "/critical.gif", postParams);
    }

    // 信道建立成功
    public static void reportChannelJoinRoom(String uid, String lid, String instid, int reconnect) {
        // The int reconnect is sent under the key "mode" as decimal text, so 1 becomes "1".
        Map<String, String> postParams = new HashMap<String, String>();
        postParams = insertPrimaryKey(postParams, uid, instid);

        postParams.put("lid", lid);
        postParams.put("opt", "channel_join");
        postParams.put("mode", reconnect + "");
        execRequest(Request.Method.GET, UrlConfig.REPORT_URL + "/critical.gif", postParams);
    }

    // 信道建立结果
    public static void reportChannelJoinRoomRet(String uid, String lid, String instid, int reconnect, int status) {
        // Sends the same fields as reportChannelJoinRoom plus a decimal status, under opt
        // "channel_join_ret".
        Map<String, String> postParams = new HashMap<String, String>();
        postParams = insertPrimaryKey(postParams, uid, instid);

        postParams.put("lid", lid);
        postParams.put("opt", "channel_join_ret");
        postParams.put("mode", reconnect + "");
        postParams.put("status", status + "");
        execRequest(Request.Method.GET, UrlConfig.REPORT_URL + "/critical.gif", postParams);
    }

    // 信道断开
    public static void reportChannelDisconnect(String uid, String lid, String instid) {
        // Like the other channel reports, it takes explicit ids instead of reading
        // LiveClassManager, so it sends even when no join info is loaded.
        Map<String, String> postParams = new HashMap<String, String>();
        postParams = insertPrimaryKey(postParams, uid, instid);

        postParams.put("lid", lid);
        postParams.put("opt", "channel_disconnect");
        execRequest(Request.Method.GET, UrlConfig.REPORT_URL + "/critical.gif", postParams);
    }

    // 数据重传
    public static void reportResendCacheMessage(String uid, String lid, String instid, int count) {
        // count is sent as decimal text under opt "channel_resend", so 12 becomes "12".
        Map<String, String> postParams = new HashMap<String, String>();
        postParams = insertPrimaryKey(postParams, uid, instid);

        postParams.put("lid", lid);
        postParams.put("opt", "channel_resend");
        postParams.put("count", count + "");
        execRequest(Request.Method.GET, UrlConfig.REPORT_URL + "/critical.gif", postParams);
    }

    /**
     * Reports a received message under opt "msg_recv". subopt, data and extra pass through
     * unchanged as query values, and Uri.Builder percent-encodes them when the URL is built.
     */
    public static void reportPrimaryMessage(String uid, String lid, String instid, String subopt, String data, String extra) {
        Map<String, String> postParams = new HashMap<String, String>();
        postParams = insertPrimaryKey(postParams, uid, instid);

        postParams.put("lid", lid);
        postParams.put("opt", "msg_recv");
        postParams.put("subopt", subopt);
        postParams.put("data", data);
        postParams.put("extra", extra);
        execRequest(Request.Method.GET, UrlConfig.REPORT_URL + "/critical.gif", postParams);
    }

    // 音视频信令监控

    // 音视频信令
    public static void reportAVEvent(String opt, String subopt, String extra) {
        // Takes the sdk type from QualityStateManager and the ids from the current join info, then
        // delegates to reportAVMessage. Nothing is sent while no class is joined.
        WCRClassJoinInfo mJoinInfo = LiveClassManager.getInstance().getClassInfo();
        if (mJoinInfo == null) {
            return;
        }

        reportAVMessage(QualityStateManager.getInstance().getSdkType(),
                mJoinInfo.getUser().getUserId(),
                mJoinInfo.getClassInfo().getClassID(),
                mJoinInfo.getClassInfo().getInstitutionID(),
                opt, subopt, extra);
    }

    // 音视频信令(结果)
    public static void reportAVEventRet(String opt, String subopt, int status, String extra) {
        // Result variant of reportAVEvent. It adds the int status and delegates to
        // reportAVMessageRet.
        WCRClassJoinInfo mJoinInfo = LiveClassManager.getInstance().getClassInfo();
        if (mJoinInfo == null) {
            return;
        }

        reportAVMessageRet(QualityStateManager.getInstance().getSdkType(),
                mJoinInfo.getUser().getUserId(),
                mJoinInfo.getClassInfo().getClassID(),
                mJoinInfo.getClassInfo().getInstitutionID(),
                opt, subopt, status, extra);
    }

    /**
     * The caller chooses opt and subopt here, unlike the room and channel reports, which fix opt
     * themselves.
     */
    public static void reportAVMessage(String sdktype, String uid, String lid, String instid, String opt, String subopt, String extra) {
        Map<String, String> postParams = new HashMap<String, String>();
        postParams = insertPrimaryKey(postParams, uid, instid);

        postParams.put("lid", lid);
        postParams.put("opt", opt);
        postParams.put("subopt", subopt);
        postParams.put("sdk_type", sdktype);
        postParams.put("extra", extra);
        execRequest(Request.Method.GET, UrlConfig.REPORT_URL + "/critical.gif", postParams);
    }

    public static void reportAVMessageRet(String sdktype, String uid, String lid, String instid, String opt, String subopt, int status, String extra) {
        Map<String, String> postParams = new HashMap<String, String>();
        postParams = insertPrimaryKey(postParams, uid, instid);

        // %d under Locale.ENGLISH renders status as plain digits, so 404 becomes "404".
        String vstatus = String.format(Locale.ENGLISH, "%d", status);

        postParams.put("lid", lid);
        postParams.put("opt", opt);
        postParams.put("subopt", subopt);
        postParams.put("sdk_type", sdktype);

        postParams.put("status", vstatus);
        postParams.put("extra", extra);
        execRequest(Request.Method.GET, UrlConfig.REPORT_URL + "/critical.gif", postParams);
    }

    // 关键信令
    public static void reportKeyEvent(String opt, String extra) {
        // Delegates with an empty subopt, so the "subopt" key is still sent.
        reportKeyEvent(opt, "", extra);
    }

    /**
     * Reads the ids from the current join info and returns silently without it. Otherwise it sends
     * the caller's opt, subopt and extra to critical.gif.
     */
    public static void reportKeyEvent(String opt, String subopt, String extra) {
        WCRClassJoinInfo mJoinInfo = LiveClassManager.getInstance().getClassInfo();
        if (mJoinInfo == null) {
            return;
        }

        String uid = mJoinInfo.getUser().getUserId();
        String lid = mJoinInfo.getClassInfo().getClassID();
        String instid = mJoinInfo.getClassInfo().getInstitutionID();

        Map<String, String> postParams = new HashMap<String, String>();
        postParams = insertPrimaryKey(postParams, uid, instid);

        postParams.put("lid", lid);
        postParams.put("opt", opt);
        postParams.put("subopt", subopt);
        postParams.put("extra", extra);
        execRequest(Request.Method.GET, UrlConfig.REPORT_URL + "/critical.gif", postParams);
    }

    public static void reportKeyEventRet(String opt, int status, String extra) {
        // Delegates with an empty subopt, as the two-argument reportKeyEvent does.
        reportKeyEventRet(opt, "", status, extra);
    }

    /**
     * Same as reportKeyEvent, plus status formatted as decimal text.
     */
    public static void reportKeyEventRet(String opt, String subopt, int status, String extra) {
        WCRClassJoinInfo mJoinInfo = LiveClassManager.getInstance().getClassInfo();
        if (mJoinInfo == null) {
            return;
        }

        String uid = mJoinInfo.getUser().getUserId();
        String lid = mJoinInfo.getClassInfo().getClassID();
        String instid = mJoinInfo.getClassInfo().getInstitutionID();

        Map<String, String> postParams = new HashMap<String, String>();
        postParams = insertPrimaryKey(postParams, uid, instid);

        String vstatus = String.format(Locale.ENGLISH, "%d", status);
        postParams.put("lid", lid);
        postParams.put("opt", opt);
        postParams.put("subopt", subopt);
        postParams.put("extra", extra);
        postParams.put("status", vstatus);
        execRequest(Request.Method.GET, UrlConfig.REPORT_URL + "/critical.gif", postParams);
    }

    // 打开文档
    public static void reportOpenDoc(String docid, int doctype, String docurl, String extra) {
        // Reports a request to open a document with opt "open_doc". doctype is sent as decimal
        // text, so 2 becomes "2", while docid, docurl and extra pass through as given.
        WCRClassJoinInfo mJoinInfo = LiveClassManager.getInstance().getClassInfo();
        if (mJoinInfo == null) {
            return;
        }

        String uid = mJoinInfo.getUser().getUserId();
        String lid = mJoinInfo.getClassInfo().getClassID();
        String instid = mJoinInfo.getClassInfo().getInstitutionID();

        Map<String, String> postParams = new HashMap<String, String>();
        postParams = insertPrimaryKey(postParams, uid, instid);

        String vdoctype = String.format(Locale.ENGLISH, "%d", doctype);
        postParams.put("lid", lid);
        postParams.put("opt", "open_doc");
        postParams.put("docid", docid);
        postParams.put("doctype", vdoctype);
        postParams.put("docurl", docurl);
        postParams.put("extra", extra);
        execRequest(Request.Method.GET, UrlConfig.REPORT_URL + "/critical.gif", postParams);
    }

    /**
     * Result of opening a document. The three ints doctype, duration and status are each formatted
     * with %d, so a duration of 1500 is sent as "1500".
     */
    public static void reportOpenDocRet(String docid, int doctype, String docurl, int duration, int status, String extra) {
        WCRClassJoinInfo mJoinInfo = LiveClassManager.getInstance().getClassInfo();
        if (mJoinInfo == null) {
            return;
        }

        String uid = mJoinInfo.getUser().getUserId();
        String lid = mJoinInfo.getClassInfo().getClassID();
        String instid = mJoinInfo.getClassInfo().getInstitutionID();

        Map<String, String> postParams = new HashMap<String, String>();
        postParams = insertPrimaryKey(postParams, uid, instid);

        String vdoctype = String.format(Locale.ENGLISH, "%d", doctype);
        String vduration = String.format(Locale.ENGLISH, "%d", duration);
        String vstatus = String.format(Locale.ENGLISH, "%d", status);

        postParams.put("lid", lid);
        postParams.put("opt", "open_doc_ret");
        postParams.put("docid", docid);
        postParams.put("doctype", vdoctype);
        postParams.put("docurl", docurl);
        postParams.put("duration", vduration);
        postParams.put("status", vstatus);
        postParams.put("extra", extra);
        execRequest(Request.Method.GET, UrlConfig.REPORT_URL + "/critical.gif", postParams);
    }

    // 其它错误事件
    public static void reportError(String module, String code, String extra) {
        // Sends opt "error" with the fixed app value "android_client" and the caller's module and
        // code. It returns silently when no class is joined.
        WCRClassJoinInfo mJoinInfo = LiveClassManager.getInstance().getClassInfo();
        if (mJoinInfo == null) {
            return;
        }

        String uid = mJoinInfo.getUser().getUserId();
        String lid = mJoinInfo.getClassInfo().getClassID();
        String instid = mJoinInfo.getClassInfo().getInstitutionID();

        Map<String, String> postParams = new HashMap<String, String>();
        postParams = insertPrimaryKey(postParams, uid, instid);

        postParams.put("lid", lid);
        postParams.put("opt", "error");
        postParams.put("app", "android_client");
        postParams.put("module", module);
        postParams.put("code", code);

        postParams.put("extra", extra);
        execRequest(Request.Method.GET, UrlConfig.REPORT_URL + "/critical.gif", postParams);
    }

    // 提示信息
    public static void reportTipInfo(String type, String extra) {
        // The only report sent to common.gif. Unlike the critical.gif reports, it carries the
        // caller's type but no opt key.
        WCRClassJoinInfo mJoinInfo = LiveClassManager.getInstance().getClassInfo();
        if (mJoinInfo == null) {
            return;
        }

        String uid = mJoinInfo.getUser().getUserId();
        String lid = mJoinInfo.getClassInfo().getClassID();
        String instid = mJoinInfo.getClassInfo().getInstitutionID();

        Map<String, String> postParams = new HashMap<String, String>();
        postParams = insertPrimaryKey(postParams, uid, instid);

        postParams.put("lid", lid);
        // 提示类型
        postParams.put("type", type);
        postParams.put("extra", extra);
        execRequest(Request.Method.GET, UrlConfig.REPORT_URL + "/common.gif", postParams);
    }

    // 网上状态监控
    public static void reportNetstateMessage(String sdkType,
                                             String channelDelayAvg,
                                             String channelDelayMax,
                                             int streamQuality,
                                             Double fpsInVideo,
                                             Double inVideoBitrate) {
        // Looks up the ids from the current join info and forwards to the nine-argument overload.
        // The argument order differs there: sdkType moves from first place to after the two delay
        // strings.
        WCRClassJoinInfo mJoinInfo = LiveClassManager.getInstance().getClassInfo();
        if (mJoinInfo == null) {
            return;
        }

        String uid = mJoinInfo.getUser().getUserId();
        String lid = mJoinInfo.getClassInfo().getClassID();
        String instid = mJoinInfo.getClassInfo().getInstitutionID();

        reportNetstateMessage(uid,
                lid,
                instid,
                channelDelayAvg,
                channelDelayMax,
                sdkType,
                streamQuality,
                fpsInVideo,
                inVideoBitrate);
    }

    /**
     * Sends network quality samples to netQuality.gif. Both scribble delay fields are always "0".
     * Each Double is formatted with one decimal place, so 24.56 fps becomes "24.6", and a null
     * Double formats as "null" instead of throwing.
     */
    public static void reportNetstateMessage(String uid,
                                             String lid,
                                             String instid,
                                             String channelDelayAvg,
                                             String channelDelayMax,
                                             String sdkType,
                                             int streamQuality,
                                             Double fpsInVideo,
                                             Double inVideoBitrate) {
        Map<String, String> postParams = new HashMap<String, String>();
        postParams = insertPrimaryKey(postParams, uid, instid);

        postParams.put("lid", lid);
        postParams.put("channel_delay_avg", channelDelayAvg);
        postParams.put("channel_delay_max", channelDelayMax);
        postParams.put("scribble_delay_avg", "0");
        postParams.put("scribble_delay_max", "0");

        String vstreamQuality = String.format(Locale.ENGLISH, "%d", streamQuality);
        String vfpsInVideo = String.format(Locale.ENGLISH, "%.1f", fpsInVideo);
        String vinVideoBitrate = String.format(Locale.ENGLISH, "%.1f", inVideoBitrate);

        postParams.put("sdk_type", sdkType);
        postParams.put("stream_quality", vstreamQuality);
        postParams.put("vediofps", vfpsInVideo);
        postParams.put("vediobitrate", vinVideoBitrate);
        execRequest(Request.Method.GET, UrlConfig.REPORT_URL + "/netQuality.gif", postParams);
    }
}
