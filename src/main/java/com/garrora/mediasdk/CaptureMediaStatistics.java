package com.garrora.mediasdk;

/** 流传输数据统计
 */
public class CaptureMediaStatistics {
	/**
	 * Output frame size; fields are public and mutable, so any holder of the object can overwrite
	 * them.
	 */
	public int width; //视频宽
	public int height; //视频高
	public int captureWidth; //输入视频宽
	public int captureHeight; //输入视频高
	
	public long videoInputFrames; //采集视频frames
	public long videoEncFrames; //编码后视频frames
	public long videoEncBytes; //编码后视频字节
	public long videoSendBytes; //发送视频字节
	
	public int sampleRate;//采样率
	public int channel; //通道  1-单声道  2-双声道
	public long audioInputFrames; //采集音频frames
	public long audioEncFrames; //编码后音频frames
	public long audioEncBytes; //编码后音频字节
	public long audioSendBytes; //发送音频字节
}
