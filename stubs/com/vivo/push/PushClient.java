// Stand-in for the vivo push SDK (com.vivo.push), plain: vivo's push cloud can't be had, so turning
// push on gives this app a registration id made once a process, handed to the callback on the main
// thread as the SDK's callback would. No message arrives.
package com.vivo.push;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class PushClient {

    public interface RegisterCallback {
        void onRegister(String regId);
    }

    private static final String REG_ID = UUID.randomUUID().toString();

    private PushClient() {
    }

    public static void turnOnPush(String appId, RegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onRegister(REG_ID));
    }
}
