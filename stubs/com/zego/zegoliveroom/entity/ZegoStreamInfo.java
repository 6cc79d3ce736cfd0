// Stand-in for the Zego live-room SDK (com.zego.zegoliveroom, vendor SDK, not served): the calls the large live class makes; no stream is played.
package com.zego.zegoliveroom.entity;

public class ZegoStreamInfo {
    public String userID = "";
    public String userName = "";
    public String streamID = "";
    public String extraInfo = "";
}
