/*
 * Lazily created wrapper over a private SharedPreferences file named "liveclass_sdk" that reads
 * and writes int values.
 */
package com.cytato.liveclass.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cytato.liveclass.manager.LiveClassManager;

/**
 * 直播课 SDK 的本地存储
 */
public class PreferenceUtils {
    private static PreferenceUtils instance;
    private final SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        preferences = context.getSharedPreferences("liveclass_sdk", Context.MODE_PRIVATE);
    }

    /**
     * Takes its Context from LiveClassManager on the first call, so that manager must already hold
     * a context. Later calls reuse the first preferences object.
     */
    public static synchronized PreferenceUtils getInstance() {
        if (instance == null) {
            instance = new PreferenceUtils(LiveClassManager.getInstance().getContext());
        }
        return instance;
    }

    public int getIntValue(String key, int defValue) {
        // Returns defValue when the key has never been written.
        return preferences.getInt(key, defValue);
    }

    public void setIntValue(String key, int value) {
        // apply writes to disk asynchronously but updates the in-memory values at once, so a
        // following getIntValue already sees the new value.
        preferences.edit().putInt(key, value).apply();
    }
}
