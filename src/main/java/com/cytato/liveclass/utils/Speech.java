/*
 * Connects a WebView page to a speech evaluator. startEvaluating records the text, the WebView and
 * the name of a JavaScript callback, then asks for microphone permission. Evaluation starts either
 * at once or when the permission callback reports success. Evaluator events are turned into
 * javascript: URLs that call the page's named function with a JSON object holding a "notify" field
 * and, for results and volume, a "body". One instance is shared by the whole process; release
 * drops it so the next getInstance builds a fresh one.
 */
package com.cytato.liveclass.utils;

import android.Manifest;
import android.util.Log;
import android.webkit.WebView;

import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cytato.liveclass.R;
import com.cytato.liveclass.listener.WCREvaluatorListener;
import com.cytato.liveclass.listener.WCRSpeechEvaluator;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.ui.activity.BaseActivity;

/**
 * 外部调用语音评测接口工具类
 */

public class Speech implements BaseActivity.PermissionCallback {
    private static final String TAG = "Speech";
    private String callbackMethodName;// 记录回调的回调函数名
    private WebView webView;// 与h5交互的webView
    private static Speech sInstance;
    private String mEvaText;
    private BaseActivity mActivity;
    private boolean mCanSpeeching;
    private final WCRSpeechEvaluator wcrSpeechEvaluator;

    /**
     * The activity argument is used only when a new instance is built. Later calls return the
     * existing instance, still bound to the earlier activity, until release clears it.
     */
    public static Speech getInstance(BaseActivity activity) {
        if (sInstance == null) {
            synchronized (Speech.class) {
                if (sInstance == null) {
                    sInstance = new Speech(activity);
                }
            }
        }
        return sInstance;
    }

    private Speech(BaseActivity activity) {
        mActivity = activity;
        // Registering here is what routes doSuccess and doFailed for request code 10011 to this
        // instance.
        mActivity.registerPermission(this);
        // Fetched once and kept for the life of the instance; if it is null, starting and stopping
        // only log an error.
        wcrSpeechEvaluator = LiveClassManager.getInstance().getSpeechEvaluator();
    }

    public void startEvaluating(String evaText, WebView webViews, String methodName) {
        this.callbackMethodName = methodName;
        this.webView = webViews;
        this.mEvaText = evaText;
        // The permission callbacks read this flag to tell whether evaluation is still wanted.
        // stopEvaluating clears it, so a grant that arrives after a stop does not start recording.
        mCanSpeeching = true;
        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        // When this returns true, evaluation starts immediately; otherwise doSuccess or doFailed,
        // matched on the same request code, decides later.
        if (mActivity.requestPermissions(10011, permissions, R.string.rationale_record_audio)) {
            doSpeechEvluating();
        }
    }

    /**
     * 停止评测
     */
    public void stopEvaluating() {
        mCanSpeeching = false;
        if (wcrSpeechEvaluator == null) {
            Logger.e("wcrSpeechEvaluator is null");
            return;
        }
        wcrSpeechEvaluator.stopEvaluating();
    }

    private void showTip(final String str) {
        ToastUtils.show(mActivity, str);
    }

    public void doSpeechEvluating() {
        if (wcrSpeechEvaluator == null) {
            Logger.e("wcrSpeechEvaluator is null");
            return;
        }
        // Reads the text stored by startEvaluating, and events go to the WebView and callback name
        // stored there, so that call must come first.
        wcrSpeechEvaluator.startEvaluating(mEvaText,mEvaluatorListener);
    }

    /**
     * 语音评测回调
     */
    private WCREvaluatorListener mEvaluatorListener = new WCREvaluatorListener() {
        @Override
        public void onResult(String result, boolean isLast) {
            Logger.d("evaluator result : %s  %s", result, isLast);
            // Only the final result reaches the page. result is inserted unquoted as the body, so
            // it must already be a JSON value.
            if (isLast) {
                String notify = String.format("{\"notify\": \"%s\", \"body\":%s}", "onResults", result);
                // Every event uses the same wrapper: an exception thrown by the page callback is
                // caught in the page and passed to window.WCRDocSDK.log.
                String javascript = String.format("javascript:try{%s(%s);}catch(e){window.WCRDocSDK.log(e);}",
                        callbackMethodName, notify);
                webView.loadUrl(javascript);
                // Each script is both loaded into the WebView and handed to
                // SensorsDataAutoTrackHelper.loadUrl2.
                SensorsDataAutoTrackHelper.loadUrl2(webView, javascript);
            }
        }

        @Override
        public void onError(int error) {
            Logger.e("Speech error==>>" + error);
        }

        @Override
        public void onBeginOfSpeech() {
            Log.d(TAG, "evaluator begin");
            String notify = String.format("{\"notify\": \"%s\"}", "onBeginOfSpeech");
            String javascript = String.format("javascript:try{%s(%s);}catch(e){window.WCRDocSDK.log(e);}",
                    callbackMethodName, notify);
            webView.loadUrl(javascript);
            SensorsDataAutoTrackHelper.loadUrl2(webView, javascript);
            Logger.d(javascript);
        }

        @Override
        public void onEndOfSpeech() {
            Logger.d("evaluator stoped");
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {

            String notify = String.format("{\"notify\": \"%s\", \"body\":{ \"volume\":%s}}", "onVolumeChanged", volume);
            String javascript = String.format("javascript:try{%s(%s);}catch(e){window.WCRDocSDK.log(e);}",
                    callbackMethodName, notify);
            webView.loadUrl(javascript);
            SensorsDataAutoTrackHelper.loadUrl2(webView, javascript);
        }
    };

    @Override
    public void doSuccess(int requestCode, String[] perms) {
        // If stopEvaluating ran while the permission dialog was open, the grant is ignored.
        if (mCanSpeeching) {
            if (requestCode == 10011) {
                doSpeechEvluating();
            }
        }
    }

    @Override
    public void doFailed(int requestCode, String[] perms) {
        if (requestCode == 10011) {
            if (mCanSpeeching) {
                ToastUtils.show(mActivity,mActivity.getString(R.string.rationale_record_audio_failed));
                mActivity.checkDeniedPermissionsNeverAskAgain(mActivity.getString(R.string.rationale_record_audio_note),perms);
            }
        }
    }

    /**
     * Clears the references to the page and the activity. Clearing sInstance makes the next
     * getInstance build an instance that registers with the activity it is given.
     */
    public void release(){
        webView=null;
        mActivity=null;
        sInstance=null;
    }
}
