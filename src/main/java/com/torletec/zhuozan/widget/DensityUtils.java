package com.torletec.zhuozan.widget;

import android.content.Context;

public class DensityUtils {

    public static int dpToPx(Context context, double dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative dp; for example 1.5 dp
        // at density 3.0 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * density + 0.5);
    }
}
