/*
 * Plays a class through Zego's live room. The constructor registers a play-state listener and logs
 * into the room named by the class id at once. play and stop start and end one stream on the
 * SurfaceView, and every outcome is reported to the IMediaCallback. Only one stream id is tracked
 * at a time. The expected order is: construct, play after onLoginChannel reports the login, then
 * stop, logoutChannel or destroy.
 */
package com.cytato.liveclass.utils;

import android.view.SurfaceView;

import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

/**
 * Zego 播放: 以课程 id 登录房间, 播放老师的流
 */
public class ZegoMediaFactoryHelper implements IMediaPlayer {
    private static final int ROLE_AUDIENCE = 2;
    private final WCRClassJoinInfo joinInfo;
    private final SurfaceView surfaceView;
    private final IMediaCallback callback;
    private final ZegoLiveRoom liveRoom = new ZegoLiveRoom();
    private String streamId;

    public ZegoMediaFactoryHelper(WCRClassJoinInfo joinInfo, SurfaceView surfaceView, IMediaCallback callback) {
        this.joinInfo = joinInfo;
        this.surfaceView = surfaceView;
        this.callback = callback;
        // Registered before the login below, so state updates from the first play are delivered.
        liveRoom.setZegoLivePlayerCallback(new IZegoLivePlayerCallback() {
            @Override
            public void onPlayStateUpdate(int stateCode, String streamID) {
                // State 0 means playback started. Any other code is passed on as a stop carrying
                // that code.
                if (stateCode == 0) {
                    ZegoMediaFactoryHelper.this.callback.onPlaySucc(streamID);
                } else {
                    ZegoMediaFactoryHelper.this.callback.onPlayStop(stateCode, streamID);
                }
            }
        });
        onLoginChannel();
    }

    @Override
    public void onLoginChannel() {
        final String roomId = joinInfo.getClassInfo().getClassID();
        liveRoom.loginRoom(roomId, ROLE_AUDIENCE, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList) {
                // Reports the room id and Zego's error code; the stream list is not used.
                callback.onLoginChannel(roomId, errorCode);
            }
        });
    }

    @Override
    public void play(String url) {
        // The URL serves as the Zego stream id, so stopping uses the same value. A second play
        // replaces the remembered id.
        streamId = url;
        liveRoom.startPlayingStream(url, surfaceView);
    }

    @Override
    public void stop() {
        // Does nothing unless a stream is remembered. Otherwise it reports a stop with code 0
        // itself and clears the id, so a second call has no effect.
        if (streamId != null) {
            liveRoom.stopPlayingStream(streamId);
            callback.onPlayStop(0, streamId);
            streamId = null;
        }
    }

    @Override
    public void logoutChannel() {
        liveRoom.logoutRoom();
    }

    @Override
    public void destroy() {
        // Stops playback first, so the callback still receives onPlayStop before the SDK is torn
        // down. It does not log out of the room.
        stop();
        liveRoom.unInitSDK();
    }
}
