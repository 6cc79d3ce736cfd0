/*
 * Copies length bytes from in to out, and skips the copy when both name the same array position.
 */
package com.hpplay.sdk.source.mirrorcast;

/**
 * 镜像视频帧加密。接收端的流密码属于乐播 SDK，此处没有：ScreenEncoder 以不加密方式发送，本方法只按原样拷贝
 */
public class BestChoiceAdapter {

    public static void encrypt(byte[] in, int inOffset, int length, byte[] out, int outOffset) {
        if (in != out || inOffset != outOffset) {
            System.arraycopy(in, inOffset, out, outOffset, length);
        }
    }
}
