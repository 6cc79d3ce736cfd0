/*
 * Mutable holder of playback counters that ITALPlayer.getStatistics() returns as an array: bytes
 * and frames received and decoded per track, video size, audio format and buffering times.
 */
package com.garrora.mediasdk;

/**
 * 媒体播放数据状态<br/>
 *
 */
public class PlayMediaStatistics
{
	public int mediaType;
	public long videoRecvBytes;						//接收到的总字节数
    public long videoRecvFrames;					//接收到的总帧数
    public long videoDecFrames;						//解码的总帧数
    
    public long audioRecvBytes;						//接收到的总字节数
    public long audioRecvFrames;					//接收到的总帧数
    public long audioDecFrames;						//解码的总帧数
    
    public int videoWidth;							//分辨率宽
    public int videoHeight;							//分辨率高
    
    public int audioSampleRate;						//音频采样率
    public int audioChannel;
    
    /**
     * These are doubles, while ITALPlayer.setMaxBufferingTime takes an int.
     */
    public double maxBufferingTime;					//缓冲最大时长
    public double curBufferingTime;					//当前缓冲时长
    
    public void PlayMediaStatistics(){}
}
