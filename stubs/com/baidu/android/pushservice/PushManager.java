// Stand-in for the Baidu push SDK (com.baidu.android.pushservice), plain: Baidu's push cloud can't be
// had, so starting work binds this app on the device alone, with a channel id made once a process,
// handed to the callback on the main thread as the SDK's bind callback would. No message arrives.
package com.baidu.android.pushservice;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class PushManager {

    public interface BindCallback {
        void onBind(int errorCode, String channelId);
    }

    private static final String CHANNEL_ID = UUID.randomUUID().toString().replace("-", "");

    private PushManager() {
    }

    public static void startWork(String apiKey, BindCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onBind(0, CHANNEL_ID));
    }
}
