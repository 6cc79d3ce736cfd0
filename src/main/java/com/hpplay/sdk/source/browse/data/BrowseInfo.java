/*
 * Parcelable record of one device as seen by one search protocol. type is fixed at construction,
 * the adapter sets the other fields, and extras holds free string pairs. writeToParcel and the
 * Parcel constructor must write and read the same fields in the same order, because a Parcel
 * carries no field names.
 */
package com.hpplay.sdk.source.browse.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个协议（乐播/DLNA/IM）下搜索到的设备
 */
public class BrowseInfo implements Parcelable {
    /**
     * These codes differ from ILelinkServiceManager's (here IM is 2 and DLNA is 3).
     * LelinkServiceManager keys its adapters and the per-device maps by these values.
     */
    public static final int TYPE_LELINK = 1;
    public static final int TYPE_IM = 2;
    public static final int TYPE_DLNA = 3;

    private int type;
    private String uid;
    private String name;
    private String ip;
    private int port;
    private boolean online;
    private boolean connected;
    /**
     * Never null, because setExtraInfo replaces null with an empty map; writeToParcel relies on
     * this when it calls size.
     */
    private Map<String, String> extras = new HashMap<>();

    public BrowseInfo(int type) {
        this.type = type;
    }

    protected BrowseInfo(Parcel in) {
        type = in.readInt();
        uid = in.readString();
        name = in.readString();
        ip = in.readString();
        port = in.readInt();
        // Booleans travel as ints: 1 means true and any other value means false.
        online = in.readInt() == 1;
        connected = in.readInt() == 1;
        // Reads exactly as many key/value pairs as the written count, so a count of 0 leaves
        // extras empty.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            extras.put(in.readString(), in.readString());
        }
    }

    public static final Creator<BrowseInfo> CREATOR = new Creator<BrowseInfo>() {
        @Override
        public BrowseInfo createFromParcel(Parcel in) {
            return new BrowseInfo(in);
        }

        @Override
        public BrowseInfo[] newArray(int size) {
            return new BrowseInfo[size];
        }
    };

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtraInfo(Map<String, String> extras) {
        // The given map is kept as is rather than copied, so later changes by the caller show up
        // here.
        this.extras = extras == null ? new HashMap<String, String>() : extras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(ip);
        dest.writeInt(port);
        dest.writeInt(online ? 1 : 0);
        dest.writeInt(connected ? 1 : 0);
        // Writes the count first, then each entry as key and value in HashMap iteration order; the
        // order is harmless because the pairs are read back into a map.
        dest.writeInt(extras.size());
        for (Map.Entry<String, String> e : extras.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
    }

    @Override
    public String toString() {
        // Leaves out uid, connected and extras.
        return "BrowseInfo{type=" + type + ", name=" + name + ", ip=" + ip + ", port=" + port + ", online=" + online + "}";
    }
}
