/*
 * Non-instantiable holder, with a private constructor, for the share callback interface.
 */
package com.torletec.socialize.share.core;

public final class ShareListeners {

    private ShareListeners() {
    }

    /**
     * The course of one share: started, progress, then exactly one of success, cancel or error.
     */
    public interface ShareListener {
        void onStart(SocializeMedia type);

        void onProgress(SocializeMedia type, String result);

        void onSuccess(SocializeMedia type, int errorCode);

        void onCancel(SocializeMedia type);

        /**
         * DadaShare.share reports every failure here with ERROR_APP_NOT_INSTALLED and an exception
         * whose message states the cause.
         */
        void onError(SocializeMedia type, int errorCode, Throwable throwable);
    }
}
