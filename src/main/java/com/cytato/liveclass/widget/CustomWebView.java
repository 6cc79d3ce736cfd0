/*
 * Wraps the platform WebView with a thin progress bar drawn as a child view, a fixed settings
 * profile and a JavaScript bridge object. Attaching an activity applies the settings, exposes the
 * document listener to page scripts and resolves the reflective methods once per process. The XML
 * constructor attaches the activity itself; with the one-argument constructor the caller must do
 * it. Page loads are routed through the activity's UI thread, progress updates go through the
 * view's message queue, and windows opened by page script are handed to external apps. Paused
 * state, progress and the last requested URL are plain fields that callers read and reset.
 */
package com.cytato.liveclass.widget;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cytato.liveclass.interfaces.webview.JsBaseListener;
import com.cytato.liveclass.interfaces.webview.OnlineDocListener;
import com.cytato.liveclass.ui.activity.BaseActivity;
import com.cytato.liveclass.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CustomWebView extends WebView {

    private Context context;
    private ProgressBar progressBar;
    /**
     * Starts at 100, the value that keeps the bar hidden; resetState restores it.
     */
    private int progress = 100;
    private BaseActivity activity;
    private WebSettings settings;
    private boolean paused = false;
    /**
     * Last URL passed to loadUrl, recorded before the load is posted, so it can differ from getUrl
     * while the load is pending or after redirects.
     */
    private String loadedUrl;
    private OnlineDocListener onlineDocListener;

    public CustomWebView(Context context) {
        super(context);
        this.context = context;
        this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Absolute layout params place the bar at x=0, y=0 with full width and 5 px height,
        // overlaying the top edge of the page.
        this.progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 5, 0, 0));
        addView(progressBar);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        this.progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 5, 0, 0));
        addView(progressBar);
        // Inflation from layout assumes the context is a BaseActivity; the cast throws
        // ClassCastException otherwise.
        attachActivity((BaseActivity) context);
    }

    public void attachActivity(BaseActivity activity) {
        this.activity = activity;
        // 配置基本信息
        configureSettings();

        // A new listener is built on each call and replaces the one returned by
        // getOnlineDocListener; page scripts reach it under this alias.
        onlineDocListener = new OnlineDocListener(context, this, activity);
        // 绑定Js监听
        bindJsListener(onlineDocListener, "WCRDocJSSDK");

        // 加载部分方法
        loadReflectiveMethods();
    }

    /**
     * 自定义用户交互监听
     * @param jsBaseListener
     * @param jsAlias
     */
    public void addJsInterface(JsBaseListener jsBaseListener, String jsAlias) {
        // 配置基本信息
        configureSettings();

        // 绑定Js
        bindJsListener(jsBaseListener, jsAlias);

        // 加载部分内容
        loadReflectiveMethods();
    }

    public OnlineDocListener getOnlineDocListener() {
        return onlineDocListener;
    }

    /**
     * Every call applies the same values again and installs a fresh chrome client, so the last
     * call wins.
     */
    private void configureSettings() {
        settings = getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setSaveFormData(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets media start without a tap; the call is skipped below API 17.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        // Cookie acceptance goes through the shared CookieManager, so it applies to the whole
        // process, not just this view.
        CookieManager.getInstance().setAcceptCookie(true);

        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);
        // Reads the current string, so each further call to configureSettings appends the suffix
        // once more.
        String ua = settings.getUserAgentString() + "-Cherish";
        settings.setUserAgentString(ua);

        // Needed for onCreateWindow below to be called when page script opens a new window.
        settings.setSupportMultipleWindows(true);

        setLongClickable(true);

        setScrollbarFadingEnabled(true);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setDrawingCacheEnabled(true);

        // 开启Application Cache功能
        settings.setAppCacheEnabled(true);

        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        // Color 0 is fully transparent, letting the parent show through blank areas of the page.
        setBackgroundColor(0);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // Returns a throwaway child WebView through the transport message; it never renders
            // content, it only catches navigations and passes each URL on to an external handler.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

                // 创建新的webview
                WebView mTempWebView = new WebView(context);
                view.addView(mTempWebView);
                WebView.WebViewTransport transport = (WebView.WebViewTransport)
                        resultMsg.obj;
                transport.setWebView(mTempWebView);
                resultMsg.sendToTarget();
                mTempWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // 新窗口中的链接交给外部应用打开
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing component and selector leaves no explicit target, so the system
                        // picks among browsable handlers for the URL.
                        intent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            intent.setSelector(null);
                        }
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // With no handler the URL is logged and dropped; returning true still
                            // stops the child from loading it.
                            Log.d("CustomWebView", "shouldOverrideUrlLoading(): " + e.getMessage());
                        }
                        return true;
                    }
                });
                return true;
            }
        });

        // turn off HW acceleration
        setSoftwareLayer();
    }

    private void bindJsListener(JsBaseListener jsBaseListener, String jsAlias) {
        addJavascriptInterface(jsBaseListener, jsAlias);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setSoftwareLayer() {
        // Software layer type makes this view render without GPU acceleration; it runs at the end
        // of every settings pass.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        boolean ret = super.onTouchEvent(event);
        return ret;
    }

    @Override
    public void loadUrl(final String url) {
        // Stored right away on the calling thread, while the actual load runs on the UI thread.
        this.loadedUrl = url;
        LogUtils.getInstance().e("CustomWebview loading url ===>>", url);
        // Needs attachActivity to have run, since the activity supplies the UI thread;
        // runOnUiThread runs the task at once when already on that thread.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Calls the superclass directly, because calling this override again would post
                // another task and recurse without end.
                CustomWebView.super.loadUrl(url);
                // 神策自带埋点
                SensorsDataAutoTrackHelper.loadUrl2(CustomWebView.this, url);
            }
        });
    }

    /**
     * Posting lets any thread report progress; the field is written inside the task, so
     * getProgress returns the old value until the task runs.
     */
    public void setProgress(final int progress) {
        this.post(new Runnable() {
            @Override
            public void run() {
                CustomWebView.this.progress = progress;
                // Exactly 100 hides the bar; any other value, for example 40, makes it visible if
                // it was gone and sets it to 40.
                if (CustomWebView.this.progress == 100) {
                    CustomWebView.this.progressBar.setVisibility(View.GONE);
                } else {
                    if (CustomWebView.this.progressBar.getVisibility() == View.GONE) {
                        CustomWebView.this.progressBar.setVisibility(View.VISIBLE);
                    }
                    CustomWebView.this.progressBar.setProgress(CustomWebView.this.progress);
                }

            }
        });

    }

    @Override
    public int getProgress() {
        // Returns the value last applied through setProgress, not the engine's own load progress.
        return progress;
    }

    public void markPaused() {
        this.paused = true;
    }

    public void resetState() {
        // The bar's visibility is left as the last setProgress made it.
        this.progress = 100;
        this.paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public String getLoadedUrl() {
        return loadedUrl;
    }

    public void clearLoadedUrl() {
        this.loadedUrl = null;
    }

    public boolean isCurrentUrl(String url) {
        if (url != null) {
            // Compares with getUrl, the page the engine currently shows, not loadedUrl, ignoring
            // case; a null getUrl gives false.
            return url.equalsIgnoreCase(this.getUrl());
        } else {
            return false;
        }
    }

    /**
     * No-op when the lookup failed or loadReflectiveMethods has not run; invocation errors are
     * logged and swallowed.
     */
    public void callOnPause() {
        if (pauseMethod != null) {
            try {
                pauseMethod.invoke(this);
            } catch (IllegalArgumentException e) {
                Log.d("CustomWebView", "doOnPause(): " + e.getMessage());
            } catch (IllegalAccessException e) {
                Log.d("CustomWebView", "doOnPause(): " + e.getMessage());
            } catch (InvocationTargetException e) {
                Log.d("CustomWebView", "doOnPause(): " + e.getMessage());
            }
        }
    }

    public void callOnResume() {
        if (resumeMethod != null) {
            try {
                resumeMethod.invoke(this);
            } catch (IllegalArgumentException e) {
                Log.d("CustomWebView", "doOnResume(): " + e.getMessage());
            } catch (IllegalAccessException e) {
                Log.d("CustomWebView", "doOnResume(): " + e.getMessage());
            } catch (InvocationTargetException e) {
                Log.d("CustomWebView", "doOnResume(): " + e.getMessage());
            }
        }
    }

    /**
     * isUp is boxed to Boolean for Method.invoke; as with the other wrappers, a null method skips
     * the call.
     */
    public void callSetFindIsUp(boolean isUp) {
        if (setFindIsUpMethod != null) {
            try {
                setFindIsUpMethod.invoke(this, isUp);
            } catch (IllegalArgumentException e) {
                Log.d("CustomWebView", "doSetFindIsUp(): " + e.getMessage());
            } catch (IllegalAccessException e) {
                Log.d("CustomWebView", "doSetFindIsUp(): " + e.getMessage());
            } catch (InvocationTargetException e) {
                Log.d("CustomWebView", "doSetFindIsUp(): " + e.getMessage());
            }
        }
    }

    public void callNotifyFindDialogDismissed() {
        if (notifyFindDialogDismissedMethod != null) {
            try {
                notifyFindDialogDismissedMethod.invoke(this);
            } catch (IllegalArgumentException e) {
                Log.d("CustomWebView", "doNotifyFindDialogDismissed(): " + e.getMessage());
            } catch (IllegalAccessException e) {
                Log.d("CustomWebView", "doNotifyFindDialogDismissed(): " + e.getMessage());
            } catch (InvocationTargetException e) {
                Log.d("CustomWebView", "doNotifyFindDialogDismissed(): " + e.getMessage());
            }
        }
    }

    /**
     * Static, so the lookups are shared by every instance in the process.
     */
    private static Method pauseMethod;
    private static Method resumeMethod;
    private static Method setFindIsUpMethod;
    private static Method notifyFindDialogDismissedMethod;

    /**
     * Set even when lookups fail, so a failed lookup is never retried in this process.
     */
    private static boolean reflectionLoaded;

    private void loadReflectiveMethods() {
        if (!reflectionLoaded) {
            try {
                // getMethod finds only public methods; within a pair, one failure nulls both, and
                // the pairs use separate try blocks so one pair failing leaves the other intact.
                pauseMethod = WebView.class.getMethod("onPause");
                resumeMethod = WebView.class.getMethod("onResume");
            } catch (SecurityException e) {
                Log.d("CustomWebView", "loadMethods(): " + e.getMessage());
                pauseMethod = null;
                resumeMethod = null;
            } catch (NoSuchMethodException e) {
                Log.d("CustomWebView", "loadMethods(): " + e.getMessage());
                pauseMethod = null;
                resumeMethod = null;
            }
            try {
                setFindIsUpMethod = WebView.class.getMethod("setFindIsUp", boolean.class);
                notifyFindDialogDismissedMethod = WebView.class.getMethod("notifyFindDialogDismissed");
            } catch (SecurityException e) {
                Log.d("CustomWebView", "loadMethods(): " + e.getMessage());
                setFindIsUpMethod = null;
                notifyFindDialogDismissedMethod = null;
            } catch (NoSuchMethodException e) {
                Log.d("CustomWebView", "loadMethods(): " + e.getMessage());
                setFindIsUpMethod = null;
                notifyFindDialogDismissedMethod = null;
            }
            reflectionLoaded = true;
        }
    }

    @Override
    public void destroy() {
        // Removes child views such as the progress bar and popup views, and detaches from the
        // parent before the engine is torn down.
        this.removeAllViews();
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        this.setTag(null);
        this.clearHistory();
        // Tag and history are cleared first, since the view is no longer usable after
        // super.destroy.
        super.destroy();
    }
}
