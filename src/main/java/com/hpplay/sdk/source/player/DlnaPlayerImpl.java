/*
 * Drives a DLNA renderer. Every control call becomes a message to DlnaControlHandler on a private
 * HandlerThread, and results come back through onEvent, which updates playing, keeps polling alive
 * and forwards a callback to the main thread. While playing, each reply to a position or
 * transport-state poll schedules the next pair one second later, so polling stops by itself once
 * playing turns false.
 */
package com.hpplay.sdk.source.player;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.player.dlna.DlnaControlHandler;
import com.hpplay.sdk.source.player.dlna.DlnaControllerImpl;
import com.hpplay.sdk.source.player.dlna.DlnaEventListener;

import java.util.Map;

import org.cybergarage.upnp.Device;

/**
 * DLNA 播放器：控制动作在工作线程上发送，结果在主线程回调，播放中每秒查询进度和状态
 */
public class DlnaPlayerImpl extends DlnaPlayer implements DlnaEventListener {
    private static final String TAG = "DlnaPlayerImpl";
    private static final long POSITION_INTERVAL = 1000;

    private HandlerThread thread;
    private DlnaControlHandler controlHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ILelinkPlayerListener playerListener;
    private LelinkPlayerInfo playerInfo;
    private boolean playing;
    /**
     * Scale used for volume conversion. It is replaced when the device reports a positive maximum
     * (event 10).
     */
    private int maxVolume = 100;
    /**
     * Kept in seconds so that the seek-complete callback can report it.
     */
    private int seekPosition;

    public DlnaPlayerImpl(Context context, Device device) {
        this.context = context;
        this.device = device;
        thread = new HandlerThread("DlnaPlayer");
        thread.start();
        controlHandler = new DlnaControlHandler(context, thread.getLooper());
        controlHandler.setDevice(device);
        controlHandler.setListener(this);
        // Sent before any control call, so it runs first on the worker queue.
        controlHandler.sendEmptyMessage(DlnaControlHandler.MSG_REFRESH);
    }

    private void send(int what) {
        if (controlHandler != null) {
            controlHandler.sendEmptyMessage(what);
        }
    }

    @Override
    public void play(LelinkPlayerInfo info) {
        playerInfo = info;
    }

    @Override
    public void setPlayerListener(ILelinkPlayerListener listener) {
        playerListener = listener;
    }

    @Override
    public void start() {
        if (controlHandler == null || playerInfo == null) {
            return;
        }
        // Polls pending for earlier media are dropped. They restart when the play result reports
        // success.
        controlHandler.removeMessages(DlnaControlHandler.MSG_POSITION);
        controlHandler.removeMessages(DlnaControlHandler.MSG_TRANSPORT_STATE);
        controlHandler.obtainMessage(DlnaControlHandler.MSG_PLAY, playerInfo).sendToTarget();
    }

    @Override
    public void pause() {
        send(DlnaControlHandler.MSG_PAUSE);
    }

    @Override
    public void resume() {
        send(DlnaControlHandler.MSG_RESUME);
    }

    @Override
    public void seek(int s) {
        if (controlHandler != null) {
            seekPosition = s;
            // Seconds become milliseconds in arg1, so seek(90) sends 90000.
            controlHandler.obtainMessage(DlnaControlHandler.MSG_SEEK, s * 1000, 0).sendToTarget();
        }
    }

    @Override
    public void setVolume(float v) {
        if (controlHandler != null) {
            // Scaled to the device range and truncated, so 0.5 with maxVolume 100 sends 50.
            controlHandler.obtainMessage(DlnaControlHandler.MSG_SET_VOLUME, (int) (v * maxVolume)).sendToTarget();
        }
    }

    @Override
    public void stop() {
        // Clearing playing first means no later poll reply reschedules.
        playing = false;
        send(DlnaControlHandler.MSG_STOP);
    }

    @Override
    public void reset() {
        stop();
        // With playerInfo cleared, start does nothing until play supplies new media.
        playerInfo = null;
    }

    @Override
    public void halt() {
        stop();
    }

    @Override
    public void release() {
        playing = false;
        // quitSafely still delivers a stop sent just before; later position polls are dropped
        controlHandler = null;
        if (thread != null) {
            thread.quitSafely();
            thread = null;
        }
        // Clearing the listener makes callbacks already posted to the main thread do nothing.
        playerListener = null;
    }

    private void schedulePosition() {
        // Both polls are removed and posted again together, so at most one of each is pending
        // however many replies arrive.
        if (controlHandler != null && playing) {
            controlHandler.removeMessages(DlnaControlHandler.MSG_POSITION);
            controlHandler.removeMessages(DlnaControlHandler.MSG_TRANSPORT_STATE);
            controlHandler.sendEmptyMessageDelayed(DlnaControlHandler.MSG_POSITION, POSITION_INTERVAL);
            controlHandler.sendEmptyMessageDelayed(DlnaControlHandler.MSG_TRANSPORT_STATE, POSITION_INTERVAL);
        }
    }

    @Override
    public void onEvent(final int what, final Object obj) {
        LeLog.d(TAG, "onEvent " + what + " " + obj);
        // Completion is decided before playing changes below, because the STOPPED branch clears
        // playing. A STOPPED transport state counts as completion only if playback was running.
        final boolean completed = what == 11 && "STOPPED".equals(obj) && playing;
        // For events 1 and 3, TRUE means playback is running. For event 2 the flag is the inverse,
        // so a failed pause leaves it set. Event 4 with TRUE ends playback.
        if (what == 1 || what == 3) {
            playing = Boolean.TRUE.equals(obj);
        } else if (what == 2) {
            playing = !Boolean.TRUE.equals(obj);
        } else if (what == 4 && Boolean.TRUE.equals(obj)) {
            playing = false;
        } else if (what == 10 && obj instanceof Integer && (Integer) obj > 0) {
            maxVolume = (Integer) obj;
        } else if (what == 11 && "STOPPED".equals(obj) && playing) {
            playing = false;
        }
        // Replies to the position (6) and transport-state (11) polls always try to reschedule. A
        // start or resume (1, 3) reschedules only once playing is true.
        if (what == 6 || what == 11) {
            schedulePosition();
        } else if ((what == 1 || what == 3) && playing) {
            schedulePosition();
        }
        // completed is captured now, because playing may change again before the main thread runs
        // dispatch.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(what, obj, completed);
            }
        });
    }

    private void dispatch(int what, Object obj, boolean completed) {
        ILelinkPlayerListener listener = playerListener;
        if (listener == null) {
            return;
        }
        boolean ok = Boolean.TRUE.equals(obj);
        switch (what) {
            case 1:
            // Events 1 and 13 share handling: TRUE is reported as a start, and anything else as
            // PUSH_ERROR_INIT with -1.
            case 13:
                if (ok) {
                    listener.onStart();
                } else {
                    listener.onError(ILelinkPlayerListener.PUSH_ERROR_INIT, -1);
                }
                break;
            case 2:
                if (ok) {
                    listener.onPause();
                }
                break;
            case 3:
                if (ok) {
                    listener.onStart();
                }
                break;
            case 4:
                if (ok) {
                    listener.onStop();
                }
                break;
            case 5:
                if (ok) {
                    listener.onSeekComplete(seekPosition);
                }
                break;
            case 6:
                if (obj instanceof Map) {
                    Map<?, ?> map = (Map<?, ?>) obj;
                    Object duration = map.get(DlnaControllerImpl.KEY_DURATION);
                    Object position = map.get(DlnaControllerImpl.KEY_POSITION);
                    if (duration instanceof Long && position instanceof Long) {
                        // Values are milliseconds, so a duration of 125400 and a position of 30999
                        // report 125 and 30 seconds.
                        listener.onPositionUpdate((Long) duration / 1000, (Long) position / 1000);
                    }
                }
                break;
            case 11:
                if (completed) {
                    listener.onCompletion();
                }
                break;
            case 12:
                if (obj instanceof Integer && (Integer) obj >= 0) {
                    // The reported volume is divided by maxVolume, so 50 of 100 gives 0.5.
                    // Negative values are skipped.
                    listener.onVolumeChanged((Integer) obj / (float) maxVolume);
                }
                break;
            default:
                break;
        }
    }
}
