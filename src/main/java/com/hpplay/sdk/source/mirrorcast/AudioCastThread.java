/*
 * Runs a cast session's setup on its own thread, which the constructor starts. The steps are, in
 * order, announce, setupAudio, setupVideo, record, getParameter and setParameter. The first step
 * that fails posts message 102 with -920 and a step-specific code, then ends the thread. After all
 * six pass, it creates an AudioEncoder and calls keepAlive every 5 seconds until stopAudio or an
 * interrupt, then stops the encoder and tears the session down.
 */
package com.hpplay.sdk.source.mirrorcast;

import android.os.Handler;
import android.os.Message;

import com.hpplay.common.utils.LeLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class AudioCastThread extends Thread {

    private CastSession session;

    private static final String TAG = "AudioCast";
    /**
     * Written by stopAudio on the caller's thread and read by the keep-alive loop, hence atomic.
     */
    private AtomicBoolean stopped = new AtomicBoolean(false);
    private Handler callbackHandler;
    private AudioEncoder encoder;
    boolean stepOk = false;

    /**
     * The thread starts inside the constructor, so the session must be ready to use before this is
     * called.
     */
    public AudioCastThread(final CastSession s, Handler callbackHandler) {
        this.session = s;
        this.callbackHandler = callbackHandler;
        start();
    }

    @Override
    public void run() {
        super.run();

        stepOk = this.session.announce();
        LeLog.i(TAG, "Announce" + stepOk);
        if (!stepOk) {
            sendError(-920, -921);
            return;
        }

        stepOk = this.session.setupAudio();
        LeLog.i(TAG, "AudioSetup" + stepOk);
        if (!stepOk) {
            sendError(-920, -922);
            return;
        }

        stepOk = this.session.setupVideo();
        LeLog.i(TAG, "VedioSetup" + stepOk);
        if (!stepOk) {
            // Reuses the audio setup code -922, so the handler cannot tell these two failures
            // apart.
            sendError(-920, -922);
            return;
        }

        stepOk = this.session.record();
        LeLog.i(TAG, "tRecord" + stepOk);
        if (!stepOk) {
            sendError(-920, -923);
            return;
        }

        stepOk = this.session.getParameter();
        LeLog.i(TAG, "GetParamter" + stepOk);
        if (!stepOk) {
            sendError(-920, -924);
            return;
        }

        stepOk = this.session.setParameter();
        LeLog.i(TAG, "SetParamter" + stepOk);
        if (!stepOk) {
            sendError(-920, -925);
            return;
        }

        encoder = new AudioEncoder(this.session.getContext(), this.session.getAudioPort(), this.session.getHost());
        LeLog.i(TAG, "star recode");
        // 每5秒保持一次会话，直到被停止
        while (!stopped.get()) {
            this.session.keepAlive();
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                LeLog.w(TAG, e);
                break;
            }
        }
        // A stop that came before the encoder existed could not reach it.
        encoder.stopEncoding();
        this.session.teardown();
    }

    /**
     * The loop sees the flag within one 5-second sleep; the encoder is stopped here at once if it
     * exists, and again at the end of run.
     */
    public final void stopAudio() {
        stopped.set(true);
        if (encoder != null) {
            encoder.stopEncoding();
        }
    }


    /**
     * Posts what 102 with arg1 = type and arg2 = code; with no handler, errors are not reported.
     */
    private void sendError(int type, int code) {
        if (callbackHandler != null) {
            callbackHandler.sendMessage(Message.obtain(null, 102, type, code));
        }
    }

}
