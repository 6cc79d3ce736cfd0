// Stand-in for the Zego live-room SDK (com.zego.zegoliveroom, vendor SDK, not served): the calls the large live class makes; no stream is played.
package com.zego.zegoliveroom;

import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.HashSet;
import java.util.Set;

public class ZegoLiveRoom {
    private IZegoLivePlayerCallback playerCallback;
    private final Set<String> playing = new HashSet<>();
    private String roomID;

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    /**
     * Calls back at once on the calling thread with success and no streams; Zego's loginRoom
     * answers later, after reaching its server.
     */
    public boolean loginRoom(String roomID, int role, IZegoLoginCompletionCallback callback) {
        this.roomID = roomID;
        if (callback != null) {
            callback.onLoginCompletion(0, new ZegoStreamInfo[0]);
        }
        return true;
    }

    public boolean startPlayingStream(String streamID, Object view) {
        if (roomID == null || streamID == null || streamID.isEmpty()) {
            return false;
        }
        playing.add(streamID);
        if (playerCallback != null) {
            playerCallback.onPlayStateUpdate(0, streamID);
        }
        return true;
    }

    public boolean stopPlayingStream(String streamID) {
        return playing.remove(streamID);
    }

    public boolean logoutRoom() {
        playing.clear();
        roomID = null;
        return true;
    }

    public boolean unInitSDK() {
        logoutRoom();
        return true;
    }
}
