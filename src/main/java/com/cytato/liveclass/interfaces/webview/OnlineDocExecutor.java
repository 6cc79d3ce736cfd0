/*
 * Drives an online courseware page in a CustomWebView by loading a document URL and then injecting
 * JavaScript through loadUrl. Commands that arrive before the page finishes loading are held back:
 * a slide jump waits in the cached doc, page and step fields, the star count in mCachedStarCount,
 * and other script calls in jsCacheCmd. The inner CustomWebViewClient sets mLoadFinished. When the
 * finished URL matches the current document URL, it replays the star count, then the cached slide,
 * then the queued scripts. openDoc(OnlineDocInfo) must run before gotoSlide(docid, …), because
 * jumps for any other doc id are dropped.
 */
package com.cytato.liveclass.interfaces.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cytato.liveclass.entity.OnlineDocInfo;
import com.cytato.liveclass.entity.StarCountMsg;
import com.cytato.liveclass.manager.OnlineDocManager;
import com.cytato.liveclass.manager.ReportManager;
import com.cytato.liveclass.utils.LogUtils;
import com.cytato.liveclass.widget.CustomWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OnlineDocExecutor {
    CustomWebView mWebView;
    OnlineDocInfo mDocinfo;
    /**
     * Doc id that the cached page and step belong to; onPageFinished replays the slide only when
     * it equals mCurrentDocId.
     */
    private String mCachedDocId = "";
    /**
     * False from openDocInner until onPageFinished; while it is false, script commands are queued
     * instead of run.
     */
    private boolean mLoadFinished;
    private boolean mIsPageCmdCached;
    /**
     * -1 means no cached slide; gotoSlideInner ignores pages below 1, so replaying the default
     * does nothing.
     */
    private int mCachedPageIndex = -1;
    private int mCachedStepIndex = -1;
    /**
     * Latest star count; updateStarCount stores it even before load so that onPageFinished can
     * push it.
     */
    private int mCachedStarCount = 0;
    private String mCurrentDocId = "";
    private String mCurrentDocUrl = "";
    private OnlineDocManager.OnQuestionListener questionListener;
    /**
     * Final score per doc id, so a score that arrives before the callback name is known can be
     * sent later.
     */
    private Map<String,String>cacheFinalScore = new HashMap<>();
    /**
     * javascript: URLs waiting for the page to finish; replayed in insertion order, then cleared.
     */
    private List<String> jsCacheCmd = new ArrayList<>();

    /**
     * Time of the last openDocInner; onPageFinished reports the elapsed milliseconds as the open
     * cost.
     */
    private long mOpentime;

    /**
     * Name of the page's JS message handler, set by OnlineDocListener.setup or setMsgCallback;
     * while it is empty, sendMsgToLocalDoc only logs.
     */
    private String mOnlineDocCallback="";

    private  String finalScoreCallback;

    public void setQuestionListener(OnlineDocManager.OnQuestionListener listener){
        questionListener = listener;
    }
    public void setmOnlineDocCallback(String callBack) {
        mOnlineDocCallback = callBack;
    }
    /**
     * Stores the JS function name, then after 2000 ms re-sends the current doc's cached score
     * through finalScoreCallback. If no score is cached, that call stores null and only logs.
     */
    public void setFinalScoreCallback(String callBack) {
        finalScoreCallback = callBack;
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                finalScoreCallback(cacheFinalScore.get(mCurrentDocId));
            }
        },2000);
    }
    /**
     * Installs the client classes defined below, so page-finish events from this WebView drive the
     * replay of cached commands.
     */
    public OnlineDocExecutor(CustomWebView wb) {
        mWebView = wb;
        mWebView.setWebViewClient(new CustomWebViewClient());
        mWebView.setWebChromeClient(new CustomWebChromeClient());
    }

    /**
     * Wraps cmd as a call to mOnlineDocCallback inside try/catch, which routes JS errors to
     * window.WCRDocSDK.log. For example, callback onMsg with cmd {"a":1} gives
     * javascript:try{onMsg({"a":1});}catch(e){…}. cmd is inserted raw, so it must already be a
     * valid JS expression.
     */
    public void sendMsgToLocalDoc(String cmd) {
        if(mWebView!=null&&!TextUtils.isEmpty(mOnlineDocCallback)){
            String url = String.format("javascript:try{%s(%s);}catch(e){window.WCRDocSDK.log(e);}",mOnlineDocCallback,cmd);
            if(mLoadFinished) {
                mWebView.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(mWebView, url);
            }else{
                jsCacheCmd.add(url);
            }
        }else {
            Logger.e("LCSDKLOG", "sendCmdToLocalDoc para empty");
        }
    }

    /**
     * A request for the doc that is already current returns early, so the page is not reloaded and
     * mLoadFinished is not reset.
     */
    public void openDoc(OnlineDocInfo docinfo){
        if(mCurrentDocId.equals(docinfo.getDocId())){
            return;
        }
        mDocinfo = docinfo;
        openDocInner(docinfo.getDocUrl(),docinfo.getDocId(),docinfo.getDocType());
    }

    /**
     * msg is pasted raw as the JS argument; the call is queued in jsCacheCmd if the page has not
     * finished loading.
     */
    public void updateStudentsList(String msg) {
        String json = String.format("javascript:window.slideAPI.updateStudentsList(%s);", msg);
        if(mLoadFinished) {
            mWebView.loadUrl(json);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, json);
        }else{
            jsCacheCmd.add(json);
        }
    }

    /**
     * Not queued like other commands: only the latest count is kept, and onPageFinished pushes it
     * when the page is ready.
     */
    public void updateStarCount(StarCountMsg msg) {
        mCachedStarCount = msg.getCommand().getCount();
        if(mLoadFinished){
            updateStarCountInner(mCachedStarCount);
        }
    }

    /**
     * Caches the score under the current doc id first, so it is kept even without a callback name.
     * The listener and the page are notified only when a WebView, a callback name and a non-null
     * score all exist.
     */
    public void finalScoreCallback(String score){
        cacheFinalScore.put(mCurrentDocId, score);
        if(mWebView !=null&&!TextUtils.isEmpty(finalScoreCallback)&&(cacheFinalScore.get(mCurrentDocId)!=null)){
            if(questionListener!=null){
                questionListener.onFinalScoreCallBack(8);
            }
            String json = String.format("javascript:try{%s(%s);}catch(e){window.WCRDocSDK.log(e);}",finalScoreCallback,cacheFinalScore.get(mCurrentDocId));
            mWebView.loadUrl(json);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, json);
        }else{
            Logger.e("sendCmdToLocalDoc param empty");
        }

    }

    /**
     * Sends the count as a quoted string argument; for example, 5 becomes updateStarCount("5"). A
     * count of -1 is skipped. This does not check mLoadFinished.
     */
    public void updateStarCountInner(int count) {
        mCachedStarCount = count;
        String json = String.format("javascript: " +
                " window.slideAPI.updateStarCount(\"%1$d\");", count);
        if (mWebView != null&&count!=-1) {
            mWebView.loadUrl(json);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, json);
        }
    }

    /**
     * Accepts only jumps for the currently open doc. Before load, the page and step wait in the
     * cached fields, and only the latest pair survives.
     */
    public void gotoSlide(String docid, int page, int step) {
        if (TextUtils.isEmpty(docid) || !docid.equals(mCurrentDocId)) {
            return;
        }
        mCachedDocId = docid;
        mCachedPageIndex = page;
        mCachedStepIndex = step;
        if (mLoadFinished) {
            gotoSlideInner(page, step);
        } else {
            mIsPageCmdCached = true;
        }
    }

    /**
     * Rejects an empty command before delegating to sendMsgToLocalDoc, which additionally needs
     * the callback name.
     */
    public void sendCmdToDoc(String cmd) {
        if (TextUtils.isEmpty(cmd)) {
            Logger.e("sendCmdToDoc para empty");
            return;
        }
        sendMsgToLocalDoc(cmd);
    }

    /**
     * Loads a raw URL without updating mCurrentDocId or mLoadFinished. onPageFinished replays
     * cached commands only if this URL matches mCurrentDocUrl.
     */
    public void openDoc(String docurl) {
        if (mWebView != null) {
            mWebView.loadUrl(docurl);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, docurl);
        }
    }

    /**
     * Converts the 1-based page to the page's 0-based index and sets window.enableGotoSlide first;
     * for example, page 3 step 1 calls window.gotoSlide(2, 1). Pages below 1 are ignored, and this
     * does not wait for the page to load.
     */
    public void gotoSlide(int page, int step) {
        String json = String.format("javascript:" +
                "window.enableGotoSlide = true; " +
                "window.gotoSlide(%1$d, %2$d);", page - 1, step);
        if (mWebView != null&&page>0) {
            mWebView.loadUrl(json);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, json);
        }
    }

    /**
     * Records the id and the cache-busted URL before loading, because onPageFinished compares
     * against mCurrentDocUrl. It then reports the open and starts the cost timer.
     */
    private void openDocInner(String docurl,String docid,int docType) {
        if (mWebView != null) {
            mCurrentDocId = docid;
            mCurrentDocUrl = getRandCurrentDocUrl(docurl);
            mLoadFinished = false;
            mWebView.loadUrl(mCurrentDocUrl);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, mCurrentDocUrl);
            ReportManager.reportOpenDoc(docid,docType,docurl, "");
            mOpentime = System.currentTimeMillis();
        }
    }

    /**
     * Appends a rand parameter equal to currentTimeMillis modulo 100000, joined with & when a
     * query already exists; for example, a.html?x=1 becomes a.html?x=1&rand=12345. A URL that
     * already contains "?rand" is returned unchanged.
     */
    private String getRandCurrentDocUrl(String url) {
        String resultUrl = url;
        if (!resultUrl.contains("?rand")) {
            long randValue = System.currentTimeMillis() % 100000;
            if (resultUrl.contains("?")) {
                resultUrl = resultUrl + "&rand=" + randValue;
            }else {
                resultUrl = resultUrl + "?rand=" + randValue;
            }
        }
        return resultUrl;
    }

    /**
     * Same 1-based to 0-based page conversion as gotoSlide, but calls
     * window.slideAPI.gotoSlideStep; the page>0 check filters out the -1 default.
     */
    private void gotoSlideInner(int page, int step) {
        String json = String.format("javascript: " +
                " window.slideAPI.gotoSlideStep(%1$d, %2$d);", page - 1, step);
        if (mWebView != null&&page>0) {
            mWebView.loadUrl(json);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, json);
        }
    }

    /**
     * Drops the WebView and clears doc and slide state. mCachedStarCount, jsCacheCmd,
     * cacheFinalScore, finalScoreCallback and the listener keep their values.
     */
    public void reset() {
        mWebView = null;
        mCachedDocId = "";
        mLoadFinished = false;
        mIsPageCmdCached = false;
        mOnlineDocCallback="";
        mCurrentDocId = "";
        mCurrentDocUrl = "";
        mCachedPageIndex = -1;
        mCachedStepIndex = -1;
    }


    public class CustomWebViewClient extends WebViewClient {

        /**
         * Loads every navigation in this same WebView and reports it as handled, so links never
         * leave the view.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(view, url);
            return true;
        }

        /**
         * Marks the page as loaded for any URL. The cached replay runs only when the finished URL,
         * or the view's original URL, equals mCurrentDocUrl, so other pages do not consume the
         * queue. The replay order is star count, then cached slide, then queued scripts.
         */
        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
            String oldUrl = view.getOriginalUrl();
            LogUtils.getInstance().e("Doc:", "onPageFinished:" + url);
            mLoadFinished = true;
            if ((!TextUtils.isEmpty(oldUrl) && oldUrl.equals(mCurrentDocUrl)) || url.equals(mCurrentDocUrl)) {
                updateStarCountInner(mCachedStarCount);
                // Replays the slide only when the cached jump was recorded for this doc; gotoSlide
                // has already dropped other ids.
                if (mCurrentDocId.equals(mCachedDocId)) {
                    gotoSlideInner(mCachedPageIndex, mCachedStepIndex);
                    mIsPageCmdCached = false;
                    LogUtils.getInstance().e("Doc:", "onPageFinished slide cached page" + url);
                }

                for (String command : jsCacheCmd){
                    mWebView.loadUrl(command);
                    SensorsDataAutoTrackHelper.loadUrl2(mWebView, command);
                }

                // Cleared after the replay so each queued command runs once.
                jsCacheCmd.clear();
            }
			// For every finished page while doc info is set, reports the milliseconds since
			// openDocInner and the finished URL.
			if(mDocinfo!=null) {
				String responeVal = String.format(Locale.ENGLISH, "url-%s", url);
				int costTime = (int) (System.currentTimeMillis() - mOpentime);
				ReportManager.reportOpenDocRet(mDocinfo.getDocId(),mDocinfo.getDocType(),mDocinfo.getDocUrl(),costTime,0,responeVal);
			}
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel(); // 拒绝证书无效的页面
        }

        @Override
        public void onPageStarted(final WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // After the default handling, the view switches to the bundled not_found.html asset.
            super.onReceivedError(view, errorCode, description, failingUrl);
            //过期页，无网络等等
            view.loadUrl("file:///android_asset/not_found.html");
            SensorsDataAutoTrackHelper.loadUrl2(view, "file:///android_asset/not_found.html");
            Log.e("onReceivedError", "errorCode:" + errorCode + " description:" + description + " failingUrl:" + failingUrl);
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }

    class CustomWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Mirrors load progress onto the CustomWebView while it is still attached.
            if (mWebView != null) mWebView.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
