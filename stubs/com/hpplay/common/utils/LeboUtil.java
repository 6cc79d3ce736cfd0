// Stand-in for the Lebo (hpplay) SDK's com.hpplay.common.utils.LeboUtil: the client uid, kept per install.
package com.hpplay.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class LeboUtil {

    public static String getCUid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("hpplay_source", Context.MODE_PRIVATE);
        String uid = sp.getString("cuid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("cuid", uid).apply();
        }
        return uid;
    }
}
