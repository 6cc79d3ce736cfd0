// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc, not served): only the members the classroom calls; no media network is reached.
package io.agora.rtc;

import android.content.Context;

import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoEncoderConfiguration;

/** Joins a channel only locally: the handler hears its own join and leave, no remote user. */
public class RtcEngine {
    private static RtcEngine instance;
    private final IRtcEngineEventHandler handler;
    private IVideoSource videoSource;
    private String channel;
    private int uid;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("appId is empty");
        }
        instance = new RtcEngine(handler);
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.leaveChannel();
            instance = null;
        }
    }

    public int enableVideo() {
        return 0;
    }

    public boolean setVideoSource(IVideoSource source) {
        if (videoSource != null) {
            videoSource.onStop();
            videoSource.onDispose();
        }
        videoSource = source;
        if (source != null) {
            // Frames given to this consumer are dropped, where Agora would send them into the
            // channel.
            source.onInitialize((data, format, width, height, rotation, timestamp) -> {
            });
        }
        return true;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int startPreview() {
        return videoSource != null && videoSource.onStart() ? 0 : -1;
    }

    public int stopPreview() {
        if (videoSource != null) {
            videoSource.onStop();
        }
        return 0;
    }

    /**
     * Reports the join at once on the calling thread and, for uid 0, makes one from the clock;
     * Agora joins asynchronously and assigns the uid.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : (int) (System.nanoTime() & 0x7fffffff);
        handler.onJoinChannelSuccess(channel, uid, 0);
        return 0;
    }

    public int leaveChannel() {
        if (channel != null) {
            channel = null;
            handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
        }
        return 0;
    }
}
