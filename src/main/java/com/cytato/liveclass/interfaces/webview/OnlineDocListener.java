/*
 * Exposes JavaScript bridge methods to the courseware page, backed by the shared OnlineDocManager
 * executor and the LiveClassManager class info. The page registers callback names, reads the user
 * and doc id, starts and stops speech evaluation, and sends messages. sendMessage adds the sender
 * id to the body, wraps it in an onlineDoc docSendMessage envelope and sends it to the teacher
 * over MsgChannelManager. On a successful reply, processDocMessage pushes a star count, a students
 * list or a score broadcast back. Bridge calls arrive on a background thread, so speech start is
 * posted to the UI thread.
 */
package com.cytato.liveclass.interfaces.webview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.orhanobut.logger.Logger;
import com.cytato.liveclass.entity.MsgResultBase;
import com.cytato.liveclass.entity.OnlineDocInfo;
import com.cytato.liveclass.entity.ReportScoreBody;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.manager.MsgChannelManager;
import com.cytato.liveclass.manager.OnlineDocManager;
import com.cytato.liveclass.ui.activity.BaseActivity;
import com.cytato.liveclass.utils.Json;
import com.cytato.liveclass.utils.LogUtils;
import com.cytato.liveclass.utils.Speech;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineDocListener extends JsBaseListener {
    private Speech mSpeech;
    private BaseActivity mActivity;

    public OnlineDocListener(Context c, WebView w, BaseActivity activity){
        super(c,w);
        mSpeech = Speech.getInstance(activity);
        mActivity = activity;
    }
    /**
     * Both setup and setMsgCallback only record the JS function name that the executor's
     * sendMsgToLocalDoc calls.
     */
    @JavascriptInterface
    public void setup(String type, String method) {//在线文档
        OnlineDocManager.getInstance().getExcutor().setmOnlineDocCallback(method);
    }

    @JavascriptInterface
    public void setMsgCallback(String method){
        OnlineDocManager.getInstance().getExcutor().setmOnlineDocCallback(method);
    }
    /**
     * Requires a current doc with a non-empty id, and non-empty msg and data; otherwise it logs
     * and returns.
     */
    @JavascriptInterface
    public void sendMessage(final String msg, String data) {
        OnlineDocInfo docinfo = OnlineDocManager.getInstance().getDocInfo();
        if (docinfo == null || docinfo.getDocId().isEmpty()) {
            Logger.e("LCSDKLOG", "send onlinedoc message failed, doc info is empty");
            return;
        }

        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(data)) {
            Logger.e("LCSDKLOG", "send onlinedoc message failed, para is empty");
            return;
        }

        String msgBody = data;
        JSONObject tmpBody;
        // Adds the local user id as "from"; for example, {"score":3} becomes
        // {"score":3,"from":"<id>"}. If data is not a JSON object, it is sent unchanged.
        try {
            tmpBody = new JSONObject(data);
            String fromId = LiveClassManager.getInstance().getClassInfo().getUser().getUserId();
            tmpBody.put("from", fromId);
            msgBody = tmpBody.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //message wrap
        String content = String.format(
                "{\"cmd\": \"docSendMessage\"," +
                        "\"docID\": \"%s\"," +
                        "\"content\":{\"msg\":\"%s\", \"body\":%s}" +
                        "}",
                docinfo.getDocId(),
                msg,
                msgBody);
        // The doc id and msg go into quoted JSON strings unescaped, so they must not contain
        // quotes; the body is inserted as raw JSON inside content.
        String finalMsg = String.format("{\"api\":\"onlineDoc\", \"command\": %s, \"version\": \"1.0\"}", content);
        WCRClassJoinInfo classJoinInfo = LiveClassManager.getInstance().getClassInfo();
        final String finalMsgBody = msgBody;
        // Addressed only to the teacher's id; only successful replies reach processDocMessage,
        // together with the body as it was sent.
        MsgChannelManager.getInstance().sendDirectionalMsg(finalMsg, classJoinInfo.getClassInfo().getTeacherID(), new MsgChannelManager.SendListener() {
            @Override
            public void OnResponse(MsgResultBase base) {
                LogUtils.getInstance().e("upstarCount ===>>", base.getCallBackData().toString());
                if (!base.isSuccess()) {
                    Logger.e("send onlinedoc message failed, channel reason");
                } else {
                    processDocMessage(msg, finalMsgBody, base);
                }
            }
        });
    }

    @JavascriptInterface
    public void onError(String domain, String msg) {}
    @JavascriptInterface
    public void startSpeechEvaluation(String lang,final String finalCallback) {
        // Posted to the UI thread because bridge methods do not run on it; the WebView and
        // finalCallback are handed to Speech.startEvaluating.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSpeech.startEvaluating(lang,webView,finalCallback);
            }
        });

    }

    @JavascriptInterface
    public void duringSpeechEvaluation(String volumn, String timeLength) {
        // TODO 根据需求返回实时语音信息
    }

    @JavascriptInterface
    public void getFinalScore(String finalCallBack){
        // Stores the score callback name; the executor re-sends the current doc's cached score
        // about 2 seconds later.
        OnlineDocManager.getInstance().getExcutor().setFinalScoreCallback(finalCallBack);
    }

    @JavascriptInterface
    public void stopSpeechEvaluation() {
        mSpeech.stopEvaluating();
    }

    /**
     * Returns a JSON object string in which isTeacher is an unquoted boolean, true only when the
     * role is exactly "teacher". Returns an empty string when the join info, user or class info is
     * missing. Values are not escaped.
     */
    @JavascriptInterface
    public String getUser() {
        WCRClassJoinInfo classJoinInfo = LiveClassManager.getInstance().getClassInfo();
        if (classJoinInfo == null) {
            Logger.e("LCSDKLOG", "getUser: getClassInfo is empty");
            return "";
        }
        WCRClassJoinInfo.User user = classJoinInfo.getUser();
        WCRClassJoinInfo.ClassInfo classInfo = classJoinInfo.getClassInfo();
        if (user == null || classInfo == null) {
            Logger.e("LCSDKLOG", "getUser: user is empty");
            return "";
        }
        String token = user.getUserToken();
        String isTeacher = "false";
        if ("teacher".equals(user.getUserRole())) {
            isTeacher = "true";
        }
        String userId = user.getUserId();
        String classId = classInfo.getOrginClassID();
        String version = "1.1.2";
        return String.format("{\"token\":\"%s\",\"isTeacher\":%s,\"userId\":\"%s\",\"classId\":\"%s\",\"version\":\"%s\"}", token, isTeacher, userId, classId, version);
    }

    @JavascriptInterface
    public String getDocId() {
        OnlineDocInfo docinfo = OnlineDocManager.getInstance().getDocInfo();
        if (docinfo == null) {
            Logger.e("LCSDKLOG", "getDocId: onlinedoc is empty");
            return "";
        }

        return docinfo.getDocId();
    }

    /**
     * Re-checks the doc because the reply arrives asynchronously. Only "report.test.score" and
     * "requestStudentsList" are handled; any other msg does nothing.
     */
    private void processDocMessage(String msg, String body, MsgResultBase base) {
        OnlineDocInfo docinfo = OnlineDocManager.getInstance().getDocInfo();
        if (docinfo == null || docinfo.getDocId().isEmpty()) {
            Logger.e("LCSDKLOG", "send onlinedoc message failed, doc info is empty");
            return;
        }
        if ("report.test.score".equals(msg)) {
            JSONObject jsonObject = (JSONObject) base.getCallBackData();
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                // optInt yields 0 when the reply data has no starCount, and that 0 is still pushed
                // to the page.
                int count = data.optInt("starCount");

                OnlineDocManager.getInstance().getExcutor().updateStarCountInner(count);
            }
            // Runs whenever the msg is report.test.score, even if the reply carried no data
            // object.
            dealScoreResultMsg(body);
        } else if ("requestStudentsList".equals(msg)) {
            JSONObject jsonObject = (JSONObject) base.getCallBackData();
            JSONArray data = jsonObject.optJSONArray("data");
            if (data != null) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("data", data);
                    // The student array is wrapped with the current group id as
                    // {"data":[…],"groupid":…} before it is injected.
                    obj.put("groupid", LiveClassManager.getInstance().getGroupMsg().getCommand().getGid());
                    OnlineDocManager.getInstance().getExcutor().updateStudentsList(obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Parses the sent body into ReportScoreBody and broadcasts its score. Animation values 1 to 4
     * map to question, read, timeout and wrong; any other value leaves evaluationtype_extra unset.
     */
    private void dealScoreResultMsg(String msg) {
        ReportScoreBody reportScoreBody = Json.get().toObject(msg, ReportScoreBody.class);
        Intent intent = new Intent("com.cytato.liveclass.score_evaluation_receiver");

        if (reportScoreBody.getAnimation() == 1) {
            intent.putExtra("evaluationtype_extra", "question");
        } else if (reportScoreBody.getAnimation() == 2) {
            intent.putExtra("evaluationtype_extra", "read");
        }else if(reportScoreBody.getAnimation() == 3) {
            intent.putExtra("evaluationtype_extra", "timeout");
        }else if(reportScoreBody.getAnimation() == 4){
            intent.putExtra("evaluationtype_extra", "wrong");
        }
        intent.putExtra("evaluationscore_extra", reportScoreBody.getScore());
        context.sendBroadcast(intent);
    }
}
