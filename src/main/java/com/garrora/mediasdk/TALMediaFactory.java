/*
 * Loads the native libraries and runs each JNI init hook once, when the class is first
 * initialized, then creates and destroys player and capture objects; the remaining methods are
 * native.
 */
package com.garrora.mediasdk;

public class TALMediaFactory {
    static {
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("CloudSDK_jni");
        CloudVideoCapture.InitJni();
        JsAndroidHandler.InitJni();
        UIMediaData.InitJni();
        System.out.println("---------------");
    }

    public TALPlayer createPlayer() {
        return new TALPlayer();
    }

    public void destroyPlayer(ITALPlayer player) {
        ((TALPlayer) player).destroy();
    }

    public TALCapture createCapture() {
        TALCapture capture = new TALCapture();
        return capture;
    }

    public void destroyCapture(ITALCapture capture) {
        ((TALCapture) capture).destory();
    }
    public native void initMedia();

    public native void uninitMedia();

    public native String getVersion();

    public native void setLogDirectory(String logPath);

    public native String getLogDirectory();
}
