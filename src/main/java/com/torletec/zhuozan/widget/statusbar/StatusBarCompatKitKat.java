/*
 * Makes the window's status bar translucent so content extends under it, then lays a plain
 * coloured view over that strip of the decor view. Later calls find the same view again by its
 * tag.
 */
package com.torletec.zhuozan.widget.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Android 4.4: a translucent status bar with a coloured view drawn under it.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
class StatusBarCompatKitKat {

    private static final String TAG_FAKE_STATUS_BAR_VIEW = "statusBarView";

    static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Reusing the tagged view means repeated calls recolour one view instead of stacking new
        // ones.
        View statusBarView = decorView.findViewWithTag(TAG_FAKE_STATUS_BAR_VIEW);
        if (statusBarView == null) {
            statusBarView = new View(activity);
            statusBarView.setTag(TAG_FAKE_STATUS_BAR_VIEW);
            // Added last to the decor view, it draws above the content at the top, one status bar
            // high.
            decorView.addView(statusBarView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, StatusBarHelper.getStatusBarHeight(activity)));
        }
        statusBarView.setBackgroundColor(color);
    }

    /**
     * 4.4 has no dark status bar text; the bar is only made translucent.
     */
    static void setStatusBarLightMode(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
