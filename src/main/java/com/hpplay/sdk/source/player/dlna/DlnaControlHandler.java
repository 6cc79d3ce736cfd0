/*
 * Runs DLNA control commands against one UPnP device on this handler's looper thread.
 * handleMessage maps each message code to a call on a DlnaController. The result goes to the
 * DlnaEventListener as a numeric event code with a value. setDevice must be called before messages
 * arrive; with a null device, most commands only log and return. Static helpers convert between
 * colon-separated time strings and seconds.
 */
package com.hpplay.sdk.source.player.dlna;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.hpplay.common.utils.LeLog;
import com.hpplay.common.utils.LeboUtil;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.common.utils.HapplayUtils;
import com.hpplay.sdk.source.protocol.DlnaMetadataBuilder;

import java.util.HashMap;

import org.cybergarage.upnp.Device;

public class DlnaControlHandler extends Handler {
    public static final String TAG = "DLNAControlHandler";

    /**
     * Message codes read by handleMessage; the handler converts each one to a different numeric
     * event code for the listener.
     */
    public static final int MSG_REFRESH = 1;
    public static final int MSG_PLAY = 2;
    public static final int MSG_PAUSE = 3;
    public static final int MSG_RESUME = 5;
    public static final int MSG_STOP = 6;
    public static final int MSG_SEEK = 7;
    public static final int MSG_POSITION = 8;
    public static final int MSG_MUTE = 9;
    public static final int MSG_SET_VOLUME = 10;
    public static final int MSG_TRANSPORT_STATE = 11;

    /**
     * Target of every command; read on the looper thread when each message is handled.
     */
    private Device device;

    private DlnaController dlnaController;

    /**
     * Reset by play and bounds the recursive retries in queryDuration to three.
     */
    private int retryCount;

    private DlnaEventListener eventListener;

    private static final String NOT_IMPLEMENTED = "NOT_IMPLEMENTED";

    /**
     * Duration in seconds from the last queryDuration; fastSeek uses it as the forward limit.
     */
    private int mediaDuration;

    public DlnaControlHandler(Context context, Looper looper) {
        super(looper);
        // Always null at this point, so each handler gets a new controller built from
        // LeboUtil.getCUid for the context.
        if (dlnaController == null) {
            dlnaController = new DlnaControllerImpl(LeboUtil.getCUid(context));
        }
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setListener(DlnaEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        LelinkPlayerInfo info;
        switch (msg.what) {
            case MSG_REFRESH:
                refresh(device);
                break;
            case MSG_PLAY:
                info = (LelinkPlayerInfo) msg.obj;
                play(device, info);
                break;
            case MSG_PAUSE:
                pause(device);
                break;
            case MSG_RESUME:
                resume(device);
                break;
            case MSG_STOP:
                stop(device);
                break;
            case MSG_SEEK:
                // arg1 carries milliseconds, widened to long for seek.
                seek(device, (long) msg.arg1);
                break;
            case MSG_SET_VOLUME:
                // The volume is parsed from obj's string form; a non-numeric value throws
                // NumberFormatException on the looper thread.
                int vol = Integer.valueOf(msg.obj.toString());
                setVolume(device, vol);
                break;
            case MSG_POSITION:
                queryPosition(device);
                break;
            case MSG_TRANSPORT_STATE:
                queryTransportState(device);
                break;
        }
        super.handleMessage(msg);
    }

    private void refresh(Device device) {
        // Reports max volume (event 10), then current volume (event 8), then mute state (event 9),
        // in that order.
        getMaxVolume(device);
        updateVolume(device);
        queryMute(device);
    }

    /**
     * 查询静音是否被打开
     */
    private void queryMute(Device device) {
        if (device == null) {
            LeLog.e(TAG, "getMute device is null");
            return;
        }
        String mute = dlnaController.getMute(device);
        if (mute == null) {
            LeLog.d(TAG, "get mute failed...");
        } else {
            LeLog.d(TAG, "get mute success");
        }
        if (eventListener != null) {
            // A failed query still reports event 9, with a null value.
            eventListener.onEvent(9, mute);
        }
    }

    public int getMaxVolume(Device device) {
        int getMaxVolume=-1;
        if (device != null) {
            getMaxVolume = dlnaController.getMaxVolume(device);
            // Zero or below counts as failure but is still reported; with no device the reported
            // value is -1.
            if (getMaxVolume <= 0) {
                LeLog.i(TAG, "get Max Volumn Value failed..");
            }
        } else {
            LeLog.e(TAG, "getMaxVolumn Device is null");
        }
        if (eventListener != null) {
            eventListener.onEvent(10, getMaxVolume);//-1为获取失败
        }
        return getMaxVolume;
    }

    /**
     * 调用DLNA播放视频
     *
     * @return 播放成功与否
     */
    private synchronized boolean play(Device device, LelinkPlayerInfo info) {
        // Each play restores the full retry budget for queryDuration.
        retryCount = 0;
        if (device == null) {
            LeLog.e(TAG, "play device is null");
            return false;
        }
        if (info == null)
            return false;

        String metaData = "";
        // Type 102 builds video metadata, 103 builds photo metadata, and 101 or any other type
        // sends empty metadata.
        if (info.getType() == 102) {
            metaData = new DlnaMetadataBuilder()
                    .setId("1")
                    .setParentId("0")
                    .setTitle("test")
                    .setMimeType(DlnaMetadataBuilder.MIME_DLNA_VIDEO)
                    .setProtocolInfo(DlnaMetadataBuilder.PROTOCOL_INFO)
                    .setUrl(info.getUrl())
                    .video().build(false);

            if (info.getStartPosition() > 0) {
                Message message = Message.obtain();
                message.what = MSG_SEEK;
                // Start position is in seconds and becomes milliseconds; for example, 30 becomes
                // 30000. The seek message runs on this looper after play returns, no sooner than
                // one second later.
                message.arg1 = info.getStartPosition() * 1000;
                sendMessageDelayed(message, 1000);
            }
        } else if (info.getType() == 103) {
            metaData = new DlnaMetadataBuilder()
                    .setUrl(info.getUrl())
                    .photo()
                    .build(false);
        } else if (info.getType() == 101) {
            metaData = "";
        }

        boolean isSucess = dlnaController.play(device, info.getUrl(), metaData);
        if (isSucess) {
            LeLog.i(TAG, "play success");
        } else {
            LeLog.i(TAG, "play failed");
        }
        if (eventListener != null) {
            // Photo results are reported as event 13; every other type uses event 1.
            if (info.getType() != 103)
                eventListener.onEvent(1, isSucess);
            else if (info.getType() == 103) {
                eventListener.onEvent(13, isSucess);
            }
        }
        return isSucess;
    }

    /**
     * 暂停视频播放
     */
    private synchronized boolean pause(Device device) {
        if (device == null) {
            LeLog.e(TAG, "pause device is null");
            return false;
        }
        boolean isSucess = dlnaController.pause(device);
        LeLog.i(TAG, "pause isSucess-->" + isSucess);
        if (eventListener != null) {
            eventListener.onEvent(2, isSucess);
        }
        return isSucess;
    }

    /**
     * resume
     */
    private synchronized boolean resume(Device device) {
        if (device == null) {
            LeLog.e(TAG, "resume device is null");
            return false;
        }
        boolean isSucess = dlnaController.resume(device);
        if (eventListener != null) {
            eventListener.onEvent(3, isSucess);
        }
        return isSucess;
    }

    /**
     * 停止视频播放
     */
    private synchronized boolean stop(Device device) {
        if (device == null) {
            LeLog.e(TAG, "stop device is null");
            return false;
        }
        boolean isSucess = dlnaController.stop(device);
        if (eventListener != null) {
            eventListener.onEvent(4, isSucess);
        }
        return isSucess;
    }

    /**
     * 更新音量
     */
    public boolean updateVolume(Device device) {
        if (device == null) {
            LeLog.e(TAG, "updateVoice device is null");
            return false;
        }
        int currentVoice = dlnaController.getCurrentVolume(device);
        LeLog.i(TAG, "currentVoice-->" + currentVoice);
        if (eventListener != null) {
            eventListener.onEvent(8, currentVoice);
        }
        // The value is sent to the listener before this check, so a failure also reaches it as -1.
        if (currentVoice == -1) {
            LeLog.d(TAG, "get current voice failed");
            return false;
        } else {
            LeLog.d(TAG, "get current voice success");
            return true;
        }
    }

    /**
     * 查询当前播放进度
     */
    private synchronized void queryPosition(Device device) {
        if (device == null) {
            LeLog.e(TAG, "getPositionInfo device is null");
            return;
        }

        HashMap<String, Long> info = dlnaController.getPositionInfo(device);
        LeLog.d(TAG, "Get position info and the value is " + info.size());
        if(eventListener != null) {
            eventListener.onEvent(6, info);
        }
    }

    /**
     * 查询媒体时长
     */
    private synchronized void queryDuration(Device device) {
        if (device == null) {
            LeLog.e(TAG, "getMediaDuration device is null");
            return;
        }

        String duration = dlnaController.getMediaDuration(device);
        // Parsed to seconds; an empty or unparsable string gives 0.
        mediaDuration = parseDuration(duration);
        LeLog.d(TAG, "Get media duration and the value is " + mediaDuration);
        // On failure it sleeps one second on the looper thread and recurses while retryCount is
        // below 3. Each nested call also reports event 7, so the listener can receive up to four
        // duration events, innermost first.
        if (TextUtils.isEmpty(duration) || NOT_IMPLEMENTED.equals(duration) || mediaDuration <= 0) {
            try {
                Thread.sleep(1000);
                LeLog.e(TAG, "Get media duration failed, retry later." + "Duration:" + duration + "intLength:" + mediaDuration);
                if (retryCount < 3) {
                    retryCount++;
                    queryDuration(device);
                }
            } catch (InterruptedException e) {
                LeLog.w(TAG, e);
            }
        }
        if (eventListener != null) {
            eventListener.onEvent(7, mediaDuration);
        }
    }

    /**
     * 设置音量
     */
    private synchronized void setVolume(Device device, int voice) {
        if (device == null) {
            LeLog.e(TAG, "setVoice device is null");
            return;
        }
        boolean isSucess = dlnaController.setVolume(device, voice);
        if (eventListener != null) {
            // Event 12 carries the requested volume on success, or -1 on failure.
            eventListener.onEvent(12, isSucess ? voice : -1);
        }
    }

    /**
     * 将时间转化为秒
     *
     * @param time 00:00:00
     * @return seconds
     */
    public static int parseDuration(String time) {
        // "01:02:03" gives 3723 and "02:03" gives 123; any other part count gives 0. A non-numeric
        // part keeps the sum so far, so "01:xx:03" gives 3600.
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String[] unit = time.split(":");
        int length = 0;
        try {
            if (unit.length == 3) {
                length = Integer.parseInt(unit[0]) * 60 * 60;
                length += Integer.parseInt(unit[1]) * 60;
                length += Integer.parseInt(unit[2]);
            } else if (unit.length == 2) {
                length = Integer.parseInt(unit[0]) * 60;
                length += Integer.parseInt(unit[1]);
            }
        } catch (NumberFormatException e) {
            LeLog.w(TAG, e);
        }
        return length;
    }

    /**
     * 把分钟前面所需要填充的0全部填好
     */
    public static String formatTimeUnit(int unit) {
        LeLog.i(TAG, "unitFormat");
        String retime = "";
        // 0 to 9 are zero-padded, 10 to 60 are kept as they are, and anything else becomes "00";
        // for example, 7 gives "07" and 75 gives "00".
        if (unit >= 0 && unit < 10) {
            retime = "0" + Integer.toString(unit);
        } else if (unit >= 10 && unit <= 60) {
            retime = "" + unit;
        } else {
            retime = "00";
        }
        return retime;
    }

    /**
     * 获取当前的播放状态（暂停或播放）
     */
    private synchronized String queryTransportState(Device device) {
        if (device == null) {
            LeLog.e(TAG, "getTransportState device is null");
            return "";
        }

        // The state string is both reported as event 11 and returned; it is empty when there is no
        // device.
        String state = dlnaController.getTransportState(device);
        LeLog.d(TAG, "Get transportState :" + state);
        if (eventListener != null) {
            eventListener.onEvent(11, state);
        }

        return state;
    }

    /**
     * 快进快退
     */
    private synchronized void fastSeek(Device device, String state, boolean isForward) {
        LeLog.i(TAG, "fastGoOrBack");
        // The forward target is the parsed time plus 10 seconds, capped at mediaDuration; the
        // backward target is the parsed time minus 10.
        if (isForward) {
            int totalLength = parseDuration(state) + 10;
            if (totalLength > mediaDuration) {
                totalLength = mediaDuration;
            }
        } else {
            int totalLength = parseDuration(state) - 10;
        }
    }

    /**
     * 拖动进度条的方法
     *
     * @param time 时间，单位毫秒
     */
    private synchronized void seek(Device device, long time) {
        if (device == null) {
            LeLog.e(TAG, "seek device is null");
            return;
        }
        // Converts the millisecond target to the time string the controller's seek takes.
        String p = HapplayUtils.MillisToFormat(time);
        LeLog.d("seek", "seek target p " + p);
        boolean isSeek = dlnaController.seek(device, p);
        if (isSeek) {
            LeLog.d(TAG, "seek success");
        } else {
            LeLog.d(TAG, "seek failed..");
        }
        if (eventListener != null) {
            eventListener.onEvent(5, isSeek);
        }
    }

    /**
     * transfer seconds to time
     */
    public static String secondsToTime(int seconds) {
        LeLog.i(TAG, "secToTime");

        // Zero or negative input gives "", and so do more than 99 hours. For example, 125 gives
        // "00:02:05"; 3725 gives 62 minutes, which becomes hour 1 and minute 2, with second 3725 -
        // 3600 - 120 = 5, so "01:02:05".
        if (seconds <= 0) {
            return "";
        }

        int minutes = seconds / 60;
        String min;
        if (minutes < 60) {
            min = "00:" + formatTimeUnit(minutes);
            int sec = seconds % 60;
            min += ":" + formatTimeUnit(sec);
        } else {
            int hour = minutes / 60;
            if (hour > 99) {
                return "";
            }
            minutes = minutes % 60;
            min = formatTimeUnit(hour);
            min += ":" + formatTimeUnit(minutes);
            int sec = seconds - hour * 3600 - minutes * 60;
            min += ":" + formatTimeUnit(sec);
        }
        return min;
    }
}
