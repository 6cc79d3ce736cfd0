// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), plain: Xiaomi's push cloud can't be had,
// so registering gives this app a registration id made once a process, handed to the callback on
// the main thread as the SDK's register callback would. No message arrives.
package com.xiaomi.mipush.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class MiPushClient {

    public interface RegisterCallback {
        void onRegister(String regId);
    }

    private static final String REG_ID = UUID.randomUUID().toString();

    private MiPushClient() {
    }

    public static void registerPush(String appId, String appKey, RegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onRegister(REG_ID));
    }
}
