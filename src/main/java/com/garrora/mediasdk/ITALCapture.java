package com.garrora.mediasdk;

import android.view.SurfaceView;

/**
 * 
 * TAL Capture 模块接口声明
 * 
 * 
 *
 */
public interface ITALCapture {
	/**
	 * 描述推流(上传)时 录制录屏时所产生的错误事件与状态事件
	 * 
	 * <p>此枚举定义了数值大于等于 2000 小于 3000 以及大于 4000 的事件均为错误事件<br/>
	 * 其数值所对应的注释才是实际的意义<br/>
	 * 详情请看 TALPlayerError实现<br/>
	 * 
	 * @see com.garrora.mediasdk.ITALPlayer.TALPlayerError
	 */
	public enum CaptureEvent{
		/**
		 * Code 0 falls outside every error range, so isError() returns false for it.
		 */
		CAPTURE_EVENT_UNKOWN                        (0    , "" ),
		//===================================================
		CAPTURE_EVENT_START                         (1000 ,"" ),							 
		CAPTURE_EVENT_PREVIEW_STARTED               (1001 ,"预览完成事件" ), 
		CAPTURE_EVENT_PREVIEW_STOPPED               (1002 ,"预览结束事件" ),   
		CAPTURE_EVENT_PUBLISH_STARTED               (1003 ,"推流完成事件" ),   
		CAPTURE_EVENT_PUBLISH_STOPPED               (1004 ,"推流结束事件" ),  
		/**
		 * 1005 to 1008 are unused, and the overlay codes follow the publish codes.
		 */
		CAPTURE_EVENT_OVERLAY_FILE_OPEN_SUCCESS     (1009 ,"打开播放文件成功" ),
		CAPTURE_EVENT_OVERLAY_FILE_COMPLETION       (1010 ,"播放文件完成" ),
		CAPTURE_EVENT_OVERLAY_FILE_PAUSE            (1011 ,"打开播放文件暂停" ),
		CAPTURE_EVENT_OVERLAY_FILE_RESUME           (1012 ,"打开播放文件恢复" ),
		/**
		 * These two names carry a TS prefix, unlike the rest; callers must use them as spelled.
		 */
		TSCAPTURE_EVENT_PUBLISH_PAUSE               (1013 ,"推流暂停事件" ),
		TSCAPTURE_EVENT_PUBLISH_RESUME              (1014 ,"推流继续事件" ),
		CAPTURE_EVENT_OVERLAY_FILE_DELETED     		(1015 ,"删除播放文件成功" ),
		//===================================================
		//网络状态
		CAPTURE_ERROR_START  						(2000, ""), //分割定义
		CAPTURE_ERROR_NETWORK_ERROR                 (2001, "网络错误"), 
		/**
		 * Despite being a recovery notice, 2002 lies in the error range, so isError() returns true
		 * for it.
		 */
		CAPTURE_ERROR_NETWORK_RESUME                (2002, "网络恢复"),
		//硬件错误
		CAPTURE_ERROR_RESOLUTION_INVALID           	(2003, "摄像头视频宽高错误"), 
		CAPTURE_ERROR_VIDOE_CODEC_INIT_ERROR        (2004, "视频编码器初始化错误"),  
		CAPTURE_ERROR_CAMERA_DEVICE_ID_INVALID      (2005, "错误的摄像头ID"),
		CAPTURE_ERROR_MICROPHONE_DEVICE_ID_INVALID  (2006, "错误的录音设备ID"),
		CAPTURE_ERROR_SPEAKER_DEVICE_ID_INVALID     (2007, "错误的Speeck设备ID"),
		//配置选项错误
		CAPTURE_ERROR_SCREEN_PARAMETER_INVALID      (2008, "抓屏参数错误"),
		//摄像头、麦克风设备错误
		CAPTURE_ERROR_FAIL_TO_OPEN_CAMERA           (2009, "打开摄像头失败，检查摄像头权限并确保有没有被其他APP占用"),
		CAPTURE_ERROR_CAMERA_DEVICE_ERROR           (2010, "摄像头发生错误"),
		/**
		 * Unlike the others, this name lacks the ERROR part, but its code is in the error range.
		 */
		CAPTURE_AUDIOIN_DEVICE_ERROR           		(2011, "音频采集发生错误，检查录制权限"),        //自定义音频采集异常
		
		//图片文件
		CAPTURE_ERROR_OVERLAY_FILE_OPEN_FAILED     	(2012 ,"打开播放文件失败" ),
		//===================================================
		//录制事件
		CAPTURE_EVENET_REC_START                    (3000 ,"录制开始" ), 
		CAPTURE_EVENT_REC_FINISH                    (3001 ,"录制结束" ), 
		
		//录制错误
		CAPTURE_ERROR_REC_START	                    (4000      ,""),
		CAPTURE_ERROR_REC_OPENFILE_ERROR           	(4001 ,"录制文件时创建文件失败,检查SD卡写权限"), 
		CAPTURE_ERROR_REC_DISK_FULL           		(4002 ,"录制文件时检测到磁盘空间不够");
		
		

		private final String details;
		private final int val;
		
		/**
		 * Each code must stay unique to tell events apart; the constructor does not check for
		 * duplicates.
		 */
		CaptureEvent(int error, String des){
			this.val = error;
			this.details = des;
		}
		
		/**
		 * 获取枚举所绑定的数值<br/>
		 *  
		 * @return
		 * 数值代表当前事件或状态
		 */
		public int getValue()
		{
			return val;
		}
		
		/**
		 * The annotation sits before the Javadoc, which still applies to toString(); either order
		 * compiles.
		 */
		@Override
		/**
		 * 将枚举转换成文本描述
		 * 
		 * @return
		 * 枚举所对应的意义描述
		 */
		public String toString()
		{
			// Returns the description, not the constant name; entries with an empty description
			// print as an empty string, so use name() for logs or lookups.
			return details;
		}
		
		/**
		 * 判断此对象是否是错误事件
		 * 
		 * @return
		 * 如果此对象是错误事件，将返回true<br/>
		 * 如果此对象是状态事件，将返回false<br/>
		 */
		public boolean isError() {
			// Values 3000-4000 inclusive are status, so 4000 (CAPTURE_ERROR_REC_START) is not an
			// error but 4001 and 4002 are; 2000 itself counts as an error. Keep new codes inside
			// these ranges or change the test.
			if (val >= 2000 && val < 3000 || val > 4000)
				return true;
			return false;
		}
	};
	
	/**
	 * 覆盖层视频 字符串 控制参数结构
	 * 定义了覆盖视频所出现在屏幕的位置<br/>
	 *
	 */
	public class OverlayFileParam
	{
		/**
		 * 左上角 x轴 默认0
		 */
		public float x = 0.0f;
		/**
		 * 左上角 y轴 默认0
		 */
		public float y = 0.0f;
		/**
		 * 左上角 z轴 默认0
		 */
		public float z = 0.0f;
		/**
		 * 宽度的比例因子 默认50
		 */
		public float w = 50.0f;
		/**
		 * 高度的比例因子 默认50
		 */
		public float h = 50.0f;
		/**
		 * 纵深的比例因子 默认50
		 */
		public float t = 50.0f;
		/**
		 * 视频的偏航 RAW 默认0
		 */
		public float raw = 0.0f;
		/**
		 * 视频的俯仰 PITCH 默认0
		 */
		public float pitch = 0.0f;
		/**
		 * 视频的翻滚 ROLL 默认0
		 */
		public float roll = 0.0f;
		/**
		 * 视频的透明度 默认0.9
		 */
		public float alpha = 0.9f;
		/**
		 * 视频的音量 默认1.0
		 */
		public float volume = 1.0f;
	};
	
	/**
	 * 覆盖层文件控制接口<br/>
	 *
	 */
	public interface IOverlayFile
	{
		/**
		 * 提交参数设置到视频处理流水线
		 */
		void commit();
		/**
		 * 暂停当前播放文件
		 */
		void pause();
		/**
		 * 继续当前播放文件
		 */
		void resume();
		/**
		 * 返回当前 播放文件的参数
		 * 
		 * @return
		 * 播放文件的参数<br/>
		 */
		OverlayFileParam getParameter();
		/**
		 * 设置 覆盖文件的参数
		 * 
		 * @param param
		 * 文件参数<br/>
		 */
		int setOverlayFile(OverlayFileParam param);
		/**
		 * 设置覆盖层透明度
		 * 
		 * @param alpha
		 * 设置透明度<br/>
		 */
		void setAlpha(float alpha);
		/**
		 * 设置覆盖层欧拉角
		 * 
		 * @param raw
		 * 偏航
		 * @param pitch
		 * 俯仰
		 * @param roll
		 * 翻滚
		 */
		void setEuler(float raw,float pitch,float roll);
		/**
		 * 设置覆盖层音量
		 * 
		 * @param v
		 * 音量<br/>
		 */
		void setVolume(float v);
		/**
		 * 销毁当前覆盖文件<br/>
		 * 与 ITALCapture 的 addOverlayFile 成对调用
		 */
		int destory();
	};
	
	/**
	 * TAL Capture 的状态改变事件监听器
	 * 
	 *
	 */
	public interface OnStatusChangedListener {
		/**
		 * TAL Capture 发生状态改变时触发的回调方法
		 * 
		 * @param event
		 * 错误事件或状态事件
		 * @param context
		 * 事件附带的数值
		 */
		void OnCaptureEvent(CaptureEvent event, int context);
	}
	
	/**
	 * Container format for local recording; toString() returns the file extension.
	 */
	public enum RecordType{
		MP4			("mp4"),
		FLV			("flv");
		
		private final String val;
		
		RecordType(String val)
		{
			this.val = val;
		}
		
		/**
		 * Returns the lowercase extension ("mp4" or "flv") rather than the constant name.
		 */
		@Override
        public String toString() {
            return val;
        } 
	};
	
	/**
	 * 获取预览 SurfaceView<br/>
	 * 
	 */
	SurfaceView getPreviewView();
	
	/**
	 * 设置预览 SurfaceView<br/>
	 * 
	 * @param view
	 * 预览控件
	 * 
	 */
	void setPreviewView(SurfaceView view);

	/**
	 * 开启本地视频预览<br/>
	 * 预览成功、失败或者过程中发生任何问题<br/>
	 * 请参考 {@link ITALCapture.CaptureEvent CaptureEvent} 的状态以及错误事件码<br/>
	 * 
	 * @see ITALCapture.CaptureEvent CaptureEvent
	 * 
	 */
	void startPreview();
	/**
	 * 关闭视频预览<br/>
	 * 
	 */
	void stopPreview();
	
	/**
	 * 开始向配置好的媒体服务器推流<br/>
	 * 
	 */
	void startPush();
	
	/**
	 * 停止向媒体服务器推流<br/>
	 */
	void stopPush();
	
	
	/**
	 * 设置视频旋转角度<br/>
	 */
	void setRotate(int rotate);
	
	/**
	 * 设置摄像头分辨率<br/>
	 *  
	 * @param width
	 * 宽度<br/>
	 * @param height
	 * 高度<br/>
	 */
	void setResolution(int width, int height);
	
	/**
	 * 设置摄像头分辨率<br/>
	 * 
	 * @param width
	 * 宽度<br/>
	 * @param height
	 * 高度<br/>
	 * @param fps
	 * 帧率<br/>
	 * 
	 * @see setResolution(int width, int height)
	 */
	void setResolution(int width, int height, int fps);
	
	/**
	 * 设置摄像头帧率<br/>
	 * 
	 * @param fps
	 * 帧率<br/>
	 */
	void setFPS(int fps);

	/**
	 * 设置摄像头视频码率<br/>
	 * 
	 * @param bps
	 * 码率<br/>
	 */
	void setBitRate(int bps);
	
	/**
	 * 视频GOP 视频 关键帧 间隔
	 */
	void setGop(int ms);

	/**
	 * 设置摄像头位置<br/>
	 * 
	 * @param position
	 * 摄像头位置<br/>
	 */
	void setCameraPosition(int position);
	
	/**
	 * Paired with isAudioMuted() and isVideoMuted(), which report the state set here.
	 */
	void muteAudio(boolean mute);
	void muteVideo(boolean mute);
	
	/**
	 * 获取音频是否静音
	 */
	boolean isAudioMuted();
	
	/**
	 * 获取video是否是关闭
	 */
	boolean isVideoMuted();
	
	/**
	 * Listeners receive every CaptureEvent; use isError() to tell errors from status changes.
	 */
	void addStatusChangedListener(OnStatusChangedListener listner);
	
	void removeStatusChangedListener(OnStatusChangedListener listner);
	
	void removeAllStatusChangedListeners();

	/**
	 * Returns an int status rather than void, unlike the other setters.
	 */
	int setPreviewVolume(float volume);
	
	/**
	 * 添加至直播推流地址<br/>
	 * 
	 */
	boolean addPushURL(String url);
	
	/**
	 * 设置指定直播推流地址是否只推音频<br/>
	 * 
	 */
	void setPushUrlAudioOnly(String url, boolean only);
	
	/**
	 * 删除指定直播推流地址<br/>
	 * 
	 */
	void removePushURL(String url);
	
	/**
	 * Clears every address added by addPushURL().
	 */
	void removeAllPushURLs();
	
	/**
	 * 开启本地录制<br/>
	 * 
	 */
	void startRecord();
	
	/**
	 * 关闭本地录制<br/>
	 * 
	 */
	void stopRecord();
	
	/**
	 * 获取采集推流的统计数据<br/>
	 * 
	 */
	CaptureMediaStatistics[] getStatistics();
	
	/**
	 * Record output folder; used together with setRecordType() to form the file.
	 */
	void setRecordFilePath(String path);
	
	void setRecordType(RecordType type);
	
	/**
	 * 销毁此 ITALCapture 对象并释放其资源<br/>
	 * 
	 */
	void destory();
	
	/**
	 * Reports the state last set by enableBeautiful().
	 */
	boolean isEnableBeautiful();
	void enableBeautiful(boolean enable);
	
	
	//===================覆盖文件
	int setOverlayMediafileFolder(String file);
	/**
	 * 设置本地推直播流时，打开配置文件<br/>
	 * 
	 * @param file
	 * 配置文件<br/>
	 * 
	 */
	int setOverlayConfigFileName(String file);
	/**
	 * 获取覆盖层视频播放控制接口<br/>
	 * 可以对视频大小与位置进行设置<br/>
	 * 
	 * @return
	 * 覆盖层视频播放控制接口对象 
	 * 
	 * @see IOverlayFile
	 * 
	 */
	IOverlayFile getCameraOverlay();
	/**
	 * 添加覆盖文件<br/>
	 * 
	 * @param path
	 * 文件路径<br/>
	 * @param param
	 * 覆盖文件参数<br/>
	 * 
	 * @return
	 * 覆盖文件控制接口<br/>
	 * 
	 * @see IOverlayFile
	 */
	IOverlayFile addOverlayFile(String path, OverlayFileParam param);

	
}
