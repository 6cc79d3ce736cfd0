// Stand-in for the Zego live-room SDK (com.zego.zegoliveroom, vendor SDK, not served): the calls the large live class makes; no stream is played.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoLoginCompletionCallback {
    void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList);
}
