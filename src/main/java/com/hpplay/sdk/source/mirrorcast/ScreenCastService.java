/*
 * Android service that starts and stops screen casting through intents, where EXTRA_MIRROR_SWITCH
 * 0 starts and 1 stops. A start reads the target BrowseInfo, resolution, bitrate and audio flag,
 * starts a one-second loop of 1-pixel transparent toasts, and replaces any running
 * ScreenCastThread. The first command that carries an intent takes a partial wake lock.
 * stopCasting stops the thread, ends the toast loop and releases the lock, and it resets
 * needWakeLock so the next command takes the lock again. Binding returns a LocalBinder for direct
 * access to the service.
 */
package com.hpplay.sdk.source.mirrorcast;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.browse.data.BrowseInfo;

import java.lang.ref.WeakReference;

public class ScreenCastService extends Service {

    public static final String EXTRA_BROWSER_INFO = "key_browserinfo";
    public static final int ACTION_START = 0;
    public static final int ACTION_STOP = 1;
    public static String EXTRA_MIRROR_SWITCH = "mirrorSwtich";
    private static final String TAG = "ScreenCastService";
    private ScreenCastThread castThread;
    private ILelinkPlayerListener playerListener;
    /**
     * Gates the wake lock so that repeated start commands acquire it only once; stopCasting sets
     * it back after releasing.
     */
    private boolean needWakeLock = true;
    private String wakeLockTag = "com.hpplay.sdk.source.mirrorcast.ScreenCastService";
    private PowerManager.WakeLock wakeLock;
    private ToastHandler handler;
    private boolean audioEnabled = false;
    private Toast toast;

    // 投屏期间每秒显示一个1像素的透明Toast
    private static class ToastHandler extends Handler {
        /**
         * A weak reference, so queued delayed messages do not keep a destroyed service alive; the
         * loop stops once it is cleared.
         */
        private WeakReference<ScreenCastService> serviceRef;
        private static final int DELAY_MS = 1000;
        private static final int MSG_SHOW_TOAST = 100;


        ToastHandler(ScreenCastService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ScreenCastService service = serviceRef.get();
            if (service != null) {
                LeLog.v(TAG, "--->show toast");
                service.createToast().show();
                // Clears all queued messages before queuing the next one, so only one toast is
                // ever pending.
                removeCallbacksAndMessages(null);
                sendEmptyMessageDelayed(MSG_SHOW_TOAST, DELAY_MS);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LeLog.d(TAG, "onCreate");
        handler = new ToastHandler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LeLog.d(TAG, "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        // A null intent, as in a sticky restart, does nothing: no wake lock, no cast.
        if (intent == null) {
            return super.onStartCommand(intent, START_STICKY, startId);
        }

        if (needWakeLock) {
            needWakeLock = false;
            PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
            wakeLock.acquire();
        }

        // A missing switch gives -1, which matches neither branch, though the wake lock above has
        // already been taken.
        int mirrorSwitch = intent.getIntExtra(EXTRA_MIRROR_SWITCH, -1);
        if (mirrorSwitch == ACTION_START) {
            BrowseInfo browseInfo = intent.getParcelableExtra(EXTRA_BROWSER_INFO);
            // Missing resolution or bitrate extras arrive as 0 and are passed on to the encoder as
            // they are.
            int height = intent.getIntExtra(MirrorManagerImpl.heightResolutionKey, 0);
            int width = intent.getIntExtra(MirrorManagerImpl.widthResolutionKey, 0);
            int bitrate = intent.getIntExtra(MirrorManagerImpl.bitrateKey, 0);
            audioEnabled = intent.getBooleanExtra(MirrorManagerImpl.audioOnoffKey, false);
            // stopCasting sets the handler to null, so a start after a stop must create it again.
            if (handler == null) {
                handler = new ToastHandler(this);
            }
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(ToastHandler.MSG_SHOW_TOAST, ToastHandler.DELAY_MS);
            startCast(browseInfo, bitrate, width, height);
        } else if (mirrorSwitch == ACTION_STOP) {
            stopCasting();
        }
        return super.onStartCommand(intent, START_STICKY, startId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        LeLog.d(TAG, "onBind");
        return new LocalBinder();
    }

    public void setPlayerListener(ILelinkPlayerListener listener) {
        this.playerListener = listener;
    }

    public Toast createToast() {
        toast = new Toast(getApplicationContext());
        TextView view = new TextView(getApplicationContext());
        view.setHeight(1);
        view.setWidth(1);
        view.setBackgroundColor(Color.TRANSPARENT);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        return toast;
    }

    /**
     * 构建投射线程
     */
    public void startCast(BrowseInfo browseInfo, int b, int w, int h) {
        // Stops any running cast first, so at most one ScreenCastThread is kept; audioEnabled
        // comes from the last start command.
        if (castThread != null) {
            castThread.stopCast();
        }
        ScreenEncoder encoder = new ScreenEncoder(getApplicationContext(), browseInfo, b, w, h);
        castThread = new ScreenCastThread(encoder, b, audioEnabled);
        castThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCasting();
    }

    /**
     * 停止投屏
     */
    private void stopCasting() {
        if (castThread != null) {
            castThread.stopCast();
            castThread = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            needWakeLock = true;
        }
    }


    /**
     * 用于获取Service实例
     */
    public class LocalBinder extends Binder {
        public ScreenCastService getService() {
            return ScreenCastService.this;
        }
    }
}
