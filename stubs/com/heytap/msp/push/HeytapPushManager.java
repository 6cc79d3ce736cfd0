// Stand-in for the OPPO push SDK (com.heytap.msp.push), plain: OPPO's push cloud can't be had, so
// registering gives this app a register id made once a process, handed to the callback on the main
// thread as the SDK's register callback would. No message arrives.
package com.heytap.msp.push;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class HeytapPushManager {

    public interface RegisterCallback {
        void onRegister(int responseCode, String registerId);
    }

    private static final String REGISTER_ID = UUID.randomUUID().toString();

    private HeytapPushManager() {
    }

    /**
     * appKey and appSecret are ignored and the code is always 0, where the SDK has OPPO's server
     * check them first.
     */
    public static void register(String appKey, String appSecret, RegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onRegister(0, REGISTER_ID));
    }
}
