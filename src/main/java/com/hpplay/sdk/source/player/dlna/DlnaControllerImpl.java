/*
 * Sends UPnP control actions to a DLNA renderer and reads back their output arguments. Every
 * public method first builds its action through action(), which finds the service and the action
 * on the Device and sets InstanceID. For RenderingControl calls, rendering() also sets Channel.
 * Commands return the boolean from postControlAction. Queries post first and then read output
 * arguments, giving null, -1 or an empty map when the service, the action or the request fails.
 * The only state is uid, which appears only in a log line, so one instance can serve any number of
 * devices.
 */
package com.hpplay.sdk.source.player.dlna;

import android.text.TextUtils;

import com.hpplay.common.utils.LeLog;

import java.util.HashMap;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;

/**
 * 通过 UPnP AVTransport / RenderingControl 动作控制 DLNA 设备
 */
public class DlnaControllerImpl implements DlnaController {
    private static final String TAG = "DlnaControllerImpl";
    /**
     * Keys of the map returned by getPositionInfo; both are absent when the query fails.
     */
    public static final String KEY_POSITION = "position";
    public static final String KEY_DURATION = "duration";

    private final String uid;

    public DlnaControllerImpl(String uid) {
        this.uid = uid;
    }

    /**
     * Shared lookup for all actions: a device lacking the service or the action is logged and
     * yields null, which each caller turns into its failure value. InstanceID is set to 0 on every
     * action returned, because the AVTransport and RenderingControl actions address their instance
     * through it.
     */
    private Action action(Device device, String serviceType, String name) {
        Service service = device.getService(serviceType);
        if (service == null) {
            LeLog.e(TAG, "no service " + serviceType + " on " + device.getFriendlyName());
            return null;
        }
        Action action = service.getAction(name);
        if (action == null) {
            LeLog.e(TAG, "no action " + name + " on " + device.getFriendlyName());
            return null;
        }
        action.setArgumentValue("InstanceID", "0");
        return action;
    }

    private Action transport(Device device, String name) {
        return action(device, ServiceTypes.AV_TRANSPORT_1, name);
    }

    /**
     * RenderingControl actions also take a Channel, set here to Master, so volume and mute apply
     * to the master channel; GetVolumeDBRange gets it too.
     */
    private Action rendering(Device device, String name) {
        Action action = action(device, ServiceTypes.RENDERING_CONTROL, name);
        if (action != null) {
            action.setArgumentValue("Channel", "Master");
        }
        return action;
    }

    @Override
    public boolean resume(Device device) {
        // Resuming sends the same Play with Speed 1 that starts playback after a new URI.
        return play(device);
    }

    private boolean play(Device device) {
        Action action = transport(device, ActionNames.PLAY);
        if (action == null) {
            return false;
        }
        action.setArgumentValue("Speed", "1");
        return action.postControlAction();
    }

    @Override
    public boolean seek(Device device, String seekTime) {
        Action action = transport(device, ActionNames.SEEK);
        if (action == null) {
            return false;
        }
        action.setArgumentValue("Unit", "REL_TIME");
        action.setArgumentValue("Target", seekTime);
        return action.postControlAction();
    }

    /**
     * Two steps in order: SetAVTransportURI loads the media and its metadata, then Play starts it;
     * if the first post fails, Play is never sent and false is returned.
     */
    @Override
    public boolean play(Device device, String location, String metaData) {
        Action action = transport(device, ActionNames.SET_AV_TRANSPORT_URI);
        if (action == null) {
            return false;
        }
        action.setArgumentValue("CurrentURI", location);
        action.setArgumentValue("CurrentURIMetaData", metaData);
        if (!action.postControlAction()) {
            LeLog.d(TAG, "SetAVTransportURI failed, uid " + uid);
            return false;
        }
        return play(device);
    }

    @Override
    public boolean setVolume(Device device, int vol) {
        Action action = rendering(device, ActionNames.SET_VOLUME);
        if (action == null) {
            return false;
        }
        action.setArgumentValue("DesiredVolume", vol);
        return action.postControlAction();
    }

    @Override
    public String getTransportState(Device device) {
        Action action = transport(device, ActionNames.GET_TRANSPORT_INFO);
        if (action == null || !action.postControlAction()) {
            return null;
        }
        return action.getArgumentValue("CurrentTransportState");
    }

    @Override
    public boolean setMute(Device device, String desiredMute) {
        Action action = rendering(device, ActionNames.SET_MUTE);
        if (action == null) {
            return false;
        }
        action.setArgumentValue("DesiredMute", desiredMute);
        return action.postControlAction();
    }

    @Override
    public int getMinVolume(Device device) {
        Action action = rendering(device, ActionNames.GET_VOLUME_DB_RANGE);
        // GetVolumeDBRange is posted once for the minimum and again in getMaxVolume for the
        // maximum; -1 marks any failure.
        if (action == null || !action.postControlAction()) {
            return -1;
        }
        return action.getArgumentIntegerValue("MinValue");
    }

    @Override
    public int getMaxVolume(Device device) {
        Action action = rendering(device, ActionNames.GET_VOLUME_DB_RANGE);
        if (action == null || !action.postControlAction()) {
            return -1;
        }
        return action.getArgumentIntegerValue("MaxValue");
    }

    @Override
    public HashMap<String, Long> getPositionInfo(Device device) {
        HashMap<String, Long> map = new HashMap<>();
        Action action = transport(device, ActionNames.GET_POSITION_INFO);
        if (action == null || !action.postControlAction()) {
            return map;
        }
        // Both values are scaled by 1000, so a parsed value of 75 is stored as 75000; callers must
        // check the keys, since a failure leaves the map empty.
        map.put(KEY_POSITION, DlnaControlHandler.parseDuration(action.getArgumentValue("RelTime")) * 1000L);
        map.put(KEY_DURATION, DlnaControlHandler.parseDuration(action.getArgumentValue("TrackDuration")) * 1000L);
        return map;
    }

    @Override
    public String getMediaDuration(Device device) {
        Action action = transport(device, ActionNames.GET_MEDIA_INFO);
        if (action == null || !action.postControlAction()) {
            return null;
        }
        return action.getArgumentValue("MediaDuration");
    }

    @Override
    public String getMute(Device device) {
        Action action = rendering(device, ActionNames.GET_MUTE);
        if (action == null || !action.postControlAction()) {
            return null;
        }
        return action.getArgumentValue("CurrentMute");
    }

    @Override
    public int getCurrentVolume(Device device) {
        Action action = rendering(device, ActionNames.GET_VOLUME);
        if (action == null || !action.postControlAction()) {
            return -1;
        }
        // An empty or missing CurrentVolume is reported as -1 before any integer conversion is
        // tried.
        String value = action.getArgumentValue("CurrentVolume");
        return TextUtils.isEmpty(value) ? -1 : action.getArgumentIntegerValue("CurrentVolume");
    }

    @Override
    public boolean stop(Device device) {
        Action action = transport(device, ActionNames.STOP);
        // Short-circuits: with no action nothing is posted and false is returned.
        return action != null && action.postControlAction();
    }

    @Override
    public boolean pause(Device device) {
        Action action = transport(device, ActionNames.PAUSE);
        return action != null && action.postControlAction();
    }
}
