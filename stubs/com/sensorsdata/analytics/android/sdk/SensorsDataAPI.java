// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk), not served:
// the called members only; events are accepted and dropped.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SensorsDataAPI {

    public enum DebugMode { DEBUG_OFF, DEBUG_ONLY, DEBUG_AND_TRACK }

    public enum AutoTrackEventType { APP_START, APP_END, APP_CLICK, APP_VIEW_SCREEN }

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public static SensorsDataAPI sharedInstance(Context context) {
        return INSTANCE;
    }

    /**
     * The server address and debug mode are ignored, where the SDK's instance sends events to that
     * address.
     */
    public static SensorsDataAPI sharedInstance(Context context, String serverUrl, DebugMode debugMode) {
        return INSTANCE;
    }

    public void enableLog(boolean enable) {}

    public void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {}

    public void trackFragmentAppViewScreen() {}

    public void enableHeatMap() {}

    public void showUpWebView(WebView webView, boolean isSupportJellyBean, boolean enableVerify) {}

    public void registerSuperProperties(JSONObject superProperties) {}

    public void trackInstallation(String eventName, JSONObject properties) {}

    public void login(String loginId) {}

    public void profileSet(JSONObject properties) {}

    public void track(String eventName, JSONObject properties) {}

    public void track(String eventName) {}

    public void trackTimer(String eventName, TimeUnit timeUnit) {}

    public void trackTimerBegin(String eventName) {}

    public void trackTimerEnd(String eventName) {}

    public void trackTimerEnd(String eventName, JSONObject properties) {}

    public void setViewProperties(View view, JSONObject properties) {}
}
