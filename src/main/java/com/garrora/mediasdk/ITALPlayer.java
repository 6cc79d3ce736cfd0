package com.garrora.mediasdk;

import android.view.SurfaceView;

/**
 * 移动直播 拉流(播放)模块播放器 控制手柄<br/>
 * 可通过 createPlayer() 方法来创建播放器<br/>
 * 
 */
public interface ITALPlayer
{
	/**
	 * 描述拉流(播放)时 所产生的的 错误事件<br/>
	 * 
	 */
	public enum TALPlayerError
	{
		/**
		 * Order matters if ordinal() is used: Unknown is 0 and NoError is 1, so moving or
		 * inserting entries shifts every later ordinal.
		 */
		TALMediaErrorUnknown,
		/**
		 * 无错误
		 */
		TALMediaErrorNoError,
		/**
		 * 内部错误
		 */
		TALMediaErrorInternalError,
		/**
		 * 连接流失败<br/>
		 */
		TALMediaErrorConnectStreamFailed,
		/**
		 * 流数据错误
		 */
		TALMediaErrorBadStream,
		/**
		 * 流结束<br/>
		 */
		TALMediaErrorEndOfStream,
		/**
		 * 推流端网络错误<br/>
		 */
		TALMediaErrorPublisherNetworkError,
		/**
		 * 推流端网络恢复<br/>
		 */
		TALMediaErrorPublisherNetworkResume,
		/**
		 * 分辨率无效<br/>
		 */
		TALMediaErrorResolutionInvalid,
		/**
		 * 视频编码器初始化发生错误
		 */
		TALMediaErrorVideoCodecInitError,
		/**
		 * These mirror the capture error codes (camera ID, microphone, screen, open camera) so
		 * both sides share one enum.
		 */
		TALMediaErrorCameraDeviceIDInvalid,
		TALMediaErrorMicrophoneDeviceIDInvalid,
		TALMediaErrorScreenParameterInvalid,
		TALMediaErrorOpenCameraFailed,
		/**
		 * Recording failures match CAPTURE_ERROR_REC_OPENFILE_ERROR and
		 * CAPTURE_ERROR_REC_DISK_FULL.
		 */
		TALMediaErrorOpenRecordFileFailed,
		TALMediaErrorDiskFull
	};
	
	/**
	 * 拉流(播放)出错事件监听接口。<br/>
	 * 当拉流(播放)时 发生 错误 将在此回调里进行处理。<br/>
	 * 
	 * @see OnStatusChangedListener OnStatusChangedListener
	 * 
	 */
	public interface OnErrorListener
	{
		/**
		 * 拉流(播放)时 发生 错误 时将调用此方法
		 *
		 * @param error
		 * 具体看TALPlayerError的枚举定义
		 */
		void onError(ITALPlayer.TALPlayerError error);
	}
	/**
	 * 拉流(播放)状态事件监听接口。<br/>
	 * 当拉流(播放)时。可通过此监听接口。了解系统状态<br/>
	 * 
	 */
	public interface OnStatusChangedListener
	{
		/**
		 * 拉流(播放)时 网络建立连接 时将调用此方法
		 */
		void onNetworkConnected();
		/**
		 * 拉流(播放)时解码器成功起播 时将调用此方法
		 */
		void onStarted();
		/**
		 * 拉流(播放)停止 时将调用此方法
		 */
		void onStoped();
		/**
		 * 拉流(播放)时 缓冲开始 时将调用此方法
		 */
		void onStartBuffering();
		/**
		 * 拉流(播放)时 缓冲结束 时将调用此方法
		 */
		void onStopBuffering();
		/**
		 * 拉流(播放)时 视频输出尺寸发生改变时将调用此方法
		 * @param width
		 * 宽
		 * @param height
		 * 高
		 */
		void onVideoSize(int width, int height);
		/**
		 * 拉流(播放)时 收到第一个音视频包 时将调用此方法
		 */
		void onFirstPacket();
	}
	
	/**
	 * 设置拉流(播放)路线<br/>
	 * 
	 * @param path<br/>
	 * 拉流的路线<br/>
	 * 
	 */
	void setURL(String path);
	
	/**
	 * 设置拉流(播放)SurfaceView<br/>
	 */
	void setSurfaceView(SurfaceView view);
	
	/**
	 * 获取拉流(播放)SurfaceView<br/>
	 */
	SurfaceView getPlaySurfaceView();
	/**
	 * 静音状态设置<br/>
	 * 
	 * @param ismute
	 * true 还是 false<br/>
	 */
	void mute(boolean ismute);
	
	/**
	 * The time unit is not given here; check what the implementation expects before passing
	 * values.
	 */
	void setPresentTime(int time);
	
	/**
	 * 获取当前播放音视频 状态数据 <br/>
	 * 
	 * @return
	 * PlayMediaStatistics[] <br/>
	 * 
	 */
	PlayMediaStatistics[] getStatistics();
	
	/**
	 * 获取静音状态<br/>
	 * 
	 * @return
	 * mute 状态 <br/>
	 */
	boolean isMuted();
	
	/**
     * 设置 播放器 最大缓冲时间<br/>
     * 
	 * @param max
	 * 最大缓冲时间<br/>
	 */
	void setMaxBufferingTime(int max);
	
	/**
	 * 添加拉流(播放)事件监听器<br/>
	 * 
	 * @param listner
	 * 在播放状态 改变事件 时 回调到 此接口<br/>
	 */
	void addStatusChangedListener(OnStatusChangedListener listner);
	/**
	 * 移除拉流(播放)事件监听器<br/>
	 * 
	 * @param listner
	 * 移除 事件监听器<br/>
	 */
	void removeStatusChangedListener(OnStatusChangedListener listner);
	/**
	 * 移除所有拉流(播放)事件监听器<br/>
	 */
	void removeAllStatusChangedListeners();
	/**
	 * 添加拉流(播放)出错事件监听器<br/>
	 * 
	 * @param listner
	 * 事件监听器，用于处理播放策略<br/>
	 */
	void addErrorListener(OnErrorListener listner);
	/**
	 * 移除拉流(播放)出错事件监听器<br/>
	 * 
	 * @param listner
	 * 移除 事件监听器<br/>
	 */
	void removeErrorListener(OnErrorListener listner);
	/**
	 * 移除所有拉流(播放)出错事件监听器<br/>
	 */
	void removeAllErrorListeners();
	/**
	 * 开启拉流(播放)<br/>
	 */
	void play();
	/**
	 * 停止拉流(播放)<br/>
	 * 
	 */
	void stop();
	
	/**
	 * When true, the view is cleared on stop(); when false, the last frame may stay shown.
	 */
	void setClearWindowWhenStop(boolean clear);
	
	
	/**
	 * 当前是否正在播放<br/>
	 * 
	 * @return
	 * true 还是 false<br/>
	 */
	boolean isPlaying();
}
