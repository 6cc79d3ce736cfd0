/*
 * Converts between dp, sp and pixels using the context's display metrics, reads the screen width
 * and the framework's status and navigation bar dimensions, and resolves colour resources. Most
 * integer dp entry points are aliases that funnel into the double overload of dpToPx, which does
 * the rounding, while the float overloads return unrounded values.
 */
package com.torletec.zhuozan.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class DensityUtils {

    /**
     * Rounds to the nearest pixel for non-negative input by adding 0.5 before the int cast
     * truncates: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context context, double dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }

    public static int dpToPx(Context context, int dp) {
        // The explicit double cast selects the rounding overload; without it the call would
        // resolve back to this int overload and recurse forever.
        return dpToPx(context, (double) dp);
    }

    /**
     * No rounding here: 1.5 dp at density 3 returns 4.5.
     */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPxInt(Context context, int dp) {
        return dpToPx(context, (double) dp);
    }

    public static float dpToPxFloat(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, int dpValue) {
        return dpToPx(context, (double) dpValue);
    }

    public static float dp2px(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    public static int dp2pxInt(Context context, int dpValue) {
        return dpToPx(context, (double) dpValue);
    }

    public static int dp(Context context, int dpValue) {
        return dpToPx(context, (double) dpValue);
    }

    public static int dip2px(Context context, int dpValue) {
        return dpToPx(context, (double) dpValue);
    }

    public static int dipToPx(Context context, int dpValue) {
        return dpToPx(context, (double) dpValue);
    }

    /**
     * Scales by the text scale of the display metrics, so the result follows the user's font size
     * setting, and pxToSp divides by the same scaledDensity to invert it.
     */
    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static float sp2px(Context context, float sp) {
        return spToPx(context, sp);
    }

    public static float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    /**
     * The navigation bar height, or 0 when the device shows none; {@code orientation} 1 is portrait.
     */
    public static int getNavigationBarHeight(Context context, int orientation) {
        Resources resources = context.getResources();
        int showId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // An id of 0 means the framework has no such flag; both that case and a false flag report
        // no bar.
        if (showId == 0 || !resources.getBoolean(showId)) {
            return 0;
        }
        return getSystemDimension(context, orientation == 1 ? "navigation_bar_height" : "navigation_bar_height_landscape");
    }

    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        // Returns 0 when the framework dimension is not found.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getColor(Context context, @ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int getColorCompat(Context context, @ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int resolveColor(Context context, @ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
