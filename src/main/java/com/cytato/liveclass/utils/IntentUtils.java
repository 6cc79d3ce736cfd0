/*
 * Static helpers that start an activity for a result. Each casts the context to AppCompatActivity,
 * so any other context throws ClassCastException. The two- and three-argument forms chain down to
 * the four-argument form, which adds extras only for a non-null bundle and sets
 * FLAG_ACTIVITY_RESET_TASK_IF_NEEDED.
 */
package com.cytato.liveclass.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Intent工具类
 */
public class IntentUtils {


    public static void launch(Context context, Class<? extends Activity> clazz) {
        launch(context, clazz, null);
    }

    public static void launch(Context context, Class<? extends Activity> clazz, Bundle bundle) {
        // The default request code 10001 reaches startActivityForResult, so the caller's
        // onActivityResult sees 10001.
        launch(context, clazz, bundle, 10001);
    }

    /**
     * 界面跳转
     */
    public static void launch(Context context, Class<? extends Activity> clazz, Fragment fragment, Bundle bundle,int requestCode) {
        Intent i = new Intent(context, clazz);
        i.putExtras(bundle);
        ((AppCompatActivity) context).startActivityFromFragment(fragment, i, requestCode);
    }

    public static void launch(Context context, Class<? extends Activity> clazz, Bundle bundle, int requestCode) {

        final Intent i = new Intent(context, clazz);

        if (bundle != null) {
            i.putExtras(bundle);
        }
        i.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        ((AppCompatActivity) context).startActivityForResult(i, requestCode);
    }
}
