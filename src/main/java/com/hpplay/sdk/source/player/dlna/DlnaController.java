/*
 * Declares the DLNA control operations that DlnaControlHandler invokes against a UPnP Device, each
 * returning a success flag, a number or a string, along with the UPnP service type and action name
 * constants.
 */
package com.hpplay.sdk.source.player.dlna;

import java.util.HashMap;

import org.cybergarage.upnp.Device;

/**
 * DLNA控制播放器
 */
public interface DlnaController {

    boolean resume(Device device);

    /**
     * The handler passes seekTime as a string produced by HapplayUtils.MillisToFormat from
     * milliseconds.
     */
    boolean seek(Device device, String seekTime);

    /**
     * location is the media URL; the handler passes an empty metaData string for types other than
     * video and photo.
     */
    boolean play(Device device, String location, String metaData);

    boolean setVolume(Device device, int vol);

    String getTransportState(Device device);

    boolean setMute(Device device, String desiredMute);

    int getMinVolume(Device device);

    /**
     * The handler treats zero or below as a failed read.
     */
    int getMaxVolume(Device device);

    HashMap<String, Long> getPositionInfo(Device device);

    String getMediaDuration(Device device);

    String getMute(Device device);

    /**
     * The handler treats -1 as a failed read.
     */
    int getCurrentVolume(Device device);

    boolean stop(Device device);

    boolean pause(Device device);

    //以下是有关DLNA的服务的相关信息
    interface ServiceTypes{
        /**
         * Standard UPnP service type identifiers for media transport and for volume and mute
         * control.
         */
        String AV_TRANSPORT_1 = "urn:schemas-upnp-org:service:AVTransport:1";
        String RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";
    }

    interface ActionNames{
        /**
         * UPnP action names used when invoking these services.
         */
        String PLAY = "Play";
        String PAUSE = "Pause";
        String STOP = "Stop";
        String SEEK = "Seek";
        String SET_AV_TRANSPORT_URI = "SetAVTransportURI";
        String GET_MEDIA_INFO = "GetMediaInfo";
        String GET_TRANSPORT_INFO = "GetTransportInfo";

        String GET_POSITION_INFO = "GetPositionInfo";

        String GET_VOLUME = "GetVolume";//获取当前音量
        String SET_VOLUME = "SetVolume";//设置当前音量

        String SET_MUTE = "SetMute";
        String GET_MUTE = "GetMute";//是否静音

        String GET_VOLUME_DB_RANGE = "GetVolumeDBRange";//音量的范围
    }
}
