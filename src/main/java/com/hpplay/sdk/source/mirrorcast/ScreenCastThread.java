/*
 * Runs the mirror pipeline on its own thread. It checks the target, registers a new CastSession as
 * the current one, connects, prepares the encoder, and then blocks in encode while writing video
 * to the data socket. Failures become MIRROR_ERROR_* callbacks with -901, -911, -912 or -921 and
 * reach the main thread through callbackHandler. stopCast can arrive at any point, and the stopped
 * checks between steps let run end early.
 */
package com.hpplay.sdk.source.mirrorcast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;

import java.io.FileOutputStream;

/**
 * 镜像线程：建立会话，按需开启声音，然后持续发送屏幕编码数据
 */
public class ScreenCastThread extends Thread {
    private static final String TAG = "ScreenCastThread";
    private static final int MSG_SEND_FAILED = 100;
    private static final int MSG_STARTED = 101;
    private static final int MSG_ERROR = 102;

    private final ScreenEncoder encoder;
    private final int bitrate;
    private final boolean audioEnabled;
    private CastSession session;
    private AudioCastThread audioThread;
    private volatile boolean stopped;

    /**
     * The encoder and the audio thread share this handler, so their reports reach the listener on
     * the main thread. A send failure is reported only while not stopped, since stopCast closing
     * the session makes sends fail.
     */
    private final Handler callbackHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            ILelinkPlayerListener listener = encoder.getPlayerListener();
            LeLog.d(TAG, "cast message " + msg.what + " " + msg.arg1 + " " + msg.arg2);
            if (listener == null) {
                return;
            }
            if (msg.what == MSG_STARTED) {
                listener.onStart();
            } else if (msg.what == MSG_SEND_FAILED && !stopped) {
                listener.onError(ILelinkPlayerListener.MIRROR_ERROR_CODEC, -1);
            } else if (msg.what == MSG_ERROR) {
                listener.onError(msg.arg1, msg.arg2);
            }
        }
    };

    public ScreenCastThread(ScreenEncoder encoder, int bitrate, boolean audioEnabled) {
        super("ScreenCastThread");
        this.encoder = encoder;
        this.bitrate = bitrate;
        this.audioEnabled = audioEnabled;
    }

    private void error(int what, int extra) {
        callbackHandler.sendMessage(Message.obtain(null, MSG_ERROR, what, extra));
    }

    @Override
    public void run() {
        LeLog.d(TAG, "start cast bitrate " + bitrate + " audio " + audioEnabled);
        if (encoder.getBrowseInfo() == null) {
            error(ILelinkPlayerListener.MIRROR_ERROR_INIT, -901);
            return;
        }
        session = new CastSession(encoder.getContext(), encoder.getBrowseInfo());
        AudioBookCache.current = session;
        if (!session.connect()) {
            error(ILelinkPlayerListener.MIRROR_ERROR_PREPARE, -911);
            session.stop();
            return;
        }
        if (!encoder.prepare()) {
            error(ILelinkPlayerListener.MIRROR_ERROR_PREPARE, -912);
            session.stop();
            return;
        }
        // A stop that arrived during connect or prepare is honoured here, and what prepare created
        // is released.
        if (stopped) {
            encoder.release();
            session.stop();
            return;
        }
        // The audio thread is created only when audio is enabled and no stop has arrived. stopCast
        // stops it.
        if (audioEnabled && !stopped) {
            audioThread = new AudioCastThread(session, callbackHandler);
        }
        FileOutputStream out = session.openStream();
        if (out == null) {
            error(ILelinkPlayerListener.MIRROR_ERROR_CODEC, -921);
        } else if (!stopped) {
            // Blocks until the encoder is released.
            encoder.encode(session.getDeviceId(), out, callbackHandler);
        }
        LeLog.d(TAG, "cast thread exit");
    }

    public void stopCast() {
        stopped = true;
        if (audioThread != null) {
            audioThread.stopAudio();
            audioThread = null;
        }
        // The session is closed first, so a send blocked on the TV fails and the encoder's release
        // does not wait on it.
        if (session != null) {
            session.stop();
        }
        encoder.release();
        ILelinkPlayerListener listener = encoder.getPlayerListener();
        if (listener != null) {
            // onStop is called directly on the thread that calls stopCast, not through
            // callbackHandler.
            listener.onStop();
        }
    }
}
