// Stand-in for Huawei's push token service (com.huawei.hms.aaid), plain: Huawei's push cloud can't
// be had, so asking for a token gives one made once a process, handed to the callback on the main
// thread as the SDK's token callback would. No message arrives.
package com.huawei.hms.aaid;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class HmsInstanceId {

    public interface TokenCallback {
        void onToken(String token);
    }

    private static final String TOKEN = UUID.randomUUID().toString();

    private HmsInstanceId() {
    }

    /**
     * Huawei's getToken blocks and returns the token, while this one posts it to a callback.
     */
    public static void getToken(String appId, TokenCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onToken(TOKEN));
    }
}
