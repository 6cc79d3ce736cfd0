/*
 * Picks the status bar colouring call by platform level, darkens colours before use, toggles
 * drawing behind the status bar and reads its height. Below KitKat the colour and light-mode calls
 * do nothing, and the translucent switch acts only from Lollipop.
 */
package com.torletec.zhuozan.widget.statusbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

/**
 * StatusBar帮助类，这个类内部会根据OS的版本使用合适的方式来设置状态栏
 */

public class StatusBarHelper {

    public static int blendColor(int color, int bgColor) {
        // bgColor is read as a 0 to 255 amount, not a colour: 51 gives alpha 0.8, so a red channel
        // of 200 becomes 160; 0 keeps the colour and 255 turns it black.
        float alpha = 1 - bgColor / 255.0F;
        float red = (color >> 16) & 0xff;
        float green = (color >> 8) & 0xff;
        float blue = color & 0xff;
        red *= alpha;
        green *= alpha;
        blue *= alpha;
        // The input alpha is dropped and the result is always fully opaque; each channel is
        // rounded with +0.5 before the cast.
        return 0xff000000 | ((int) (red + 0.5) << 16) | ((int) (green + 0.5)<< 8) | (int) (blue + 0.5);
    }

    public static void setStatusBarColor(Activity activity, int bgColor, int colorTransparent) {
        // colorTransparent becomes blendColor's darkening amount, so larger values give a darker
        // bar.
        int color = blendColor(bgColor, colorTransparent);
        setStatusBarColor(activity, color);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0机型
            StatusBarCompatLollipop.setStatusBarColor(activity, color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 4.4-5.0机型
            StatusBarCompatKitKat.setStatusBarColor(activity, color);
        }
    }

    /**
     * 设置status bar的字体模式
     */
    public static void setStatusBarLightMode(Activity activity, boolean isLightMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompatLollipop.setStatusBarLightMode(activity, isLightMode);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The KitKat path gets no mode flag, so isLightMode has no effect there.
            StatusBarCompatKitKat.setStatusBarLightMode(activity);
        }
    }

    /**
     * Lets the content draw behind the status bar, which becomes transparent.
     */
    public static void setStatusBarTranslucent(Activity activity, boolean translucent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            android.view.View decorView = activity.getWindow().getDecorView();
            int flags = android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (translucent) {
                // OR-ing keeps the other system UI flags, and clearing masks out only these two;
                // turning translucency off leaves the status bar colour as it was.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flags);
                activity.getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
            } else {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~flags);
            }
        }
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Stays -1 when the framework dimension is missing, unlike
        // DensityUtils.getStatusBarHeight, which gives 0.
        int height = -1;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }
}
