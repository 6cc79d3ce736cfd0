/*
 * Shared slot for the running mirror session; CastSession.stop clears it.
 */
package com.hpplay.sdk.source.mirrorcast;

/**
 * 当前正在进行的镜像会话
 */
public class AudioBookCache {
    public static CastSession current;
}
