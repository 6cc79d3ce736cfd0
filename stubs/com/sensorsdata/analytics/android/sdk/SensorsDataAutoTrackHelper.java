// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk), not served:
// the auto-track hooks woven into the app; loadUrl2 follows the page load it tracks.
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import java.util.Map;

public class SensorsDataAutoTrackHelper {

    /**
     * Empty here, while the SDK records a click event for the view.
     */
    public static void trackViewOnClick(View view) {}

    public static void trackDialog(DialogInterface dialogInterface, int whichButton) {}

    public static void trackTabLayoutSelected(Object object, Object tab) {}

    public static void trackFragmentResume(Object object) {}

    public static void trackFragmentSetUserVisibleHint(Object object, boolean isVisibleToUser) {}

    public static void trackOnHiddenChanged(Object object, boolean hidden) {}

    public static void onFragmentViewCreated(Object object, View rootView, Bundle bundle) {}

    /** The woven hook follows the call site's own loadUrl: tracking only, no second load. */
    public static void loadUrl2(WebView webView, String url) {
    }

    public static void loadUrl2(WebView webView, String url, Map<String, String> additionalHttpHeaders) {
    }
}
