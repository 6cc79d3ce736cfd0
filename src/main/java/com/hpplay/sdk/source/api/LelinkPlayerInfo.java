/*
 * Holds one cast request with no validation. type may be any int, and url and localPath may both
 * be set or both be null; interpretation is left to whoever reads the object.
 */
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/**
 * 推送的媒体：类型（101 音频，102 视频，103 图片，2 镜像）、地址或本地文件、目标设备、起播位置（秒）
 */
public class LelinkPlayerInfo {
    /**
     * Codes meant for setType. type defaults to 0, which matches none of them until it is set.
     */
    public static final int TYPE_MIRROR = 2;
    public static final int TYPE_AUDIO = 101;
    public static final int TYPE_VIDEO = 102;
    public static final int TYPE_IMAGE = 103;

    private int type;
    private String url;
    private String localPath;
    private LelinkServiceInfo lelinkServiceInfo;
    /**
     * Defaults to 0 until setStartPosition runs.
     */
    private int startPosition;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public LelinkServiceInfo getLelinkServiceInfo() {
        return lelinkServiceInfo;
    }

    public void setLelinkServiceInfo(LelinkServiceInfo lelinkServiceInfo) {
        this.lelinkServiceInfo = lelinkServiceInfo;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }
}
