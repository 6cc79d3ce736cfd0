// Stand-in for the Zego live-room SDK (com.zego.zegoliveroom, vendor SDK, not served): the calls the large live class makes; no stream is played.
package com.zego.zegoliveroom.callback;

public interface IZegoLivePlayerCallback {
    void onPlayStateUpdate(int stateCode, String streamID);
}
