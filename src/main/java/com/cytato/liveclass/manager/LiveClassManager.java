/*
 * Holds process-wide live class state in one lazily created instance. initSDK must run first: it
 * stores the application context and sets up the request manager, both image caches and the
 * logger. After that, other code shares session objects through getters and setters: SDK info,
 * class join info, document info, group message, log upload info, the speech evaluator and the
 * join room listener. getToken derives the user token from the class join info. releaseSDK closes
 * the file logger and drops the live activity, and destoryLiveClass also finishes that activity.
 */
package com.cytato.liveclass.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.cytato.liveclass.entity.GroupMsg;
import com.cytato.liveclass.entity.OnlineDocInfo;
import com.cytato.liveclass.entity.SDKInfo;
import com.cytato.liveclass.entity.UploadLogFileInfo;
import com.cytato.liveclass.entity.WCRClassJoinInfo;
import com.cytato.liveclass.listener.WCRJoinRoomListener;
import com.cytato.liveclass.listener.WCRSpeechEvaluator;
import com.cytato.liveclass.utils.LogImpl;
import com.cytato.liveclass.utils.LogUtils;
import com.cytato.liveclass.utils.UrlConfig;

public class LiveClassManager {

	/**
	 * Disk budget for ImageCacheManager: 1024 * 1024 * 10 = 10,485,760 bytes (10 MiB), separate
	 * from the 50 MiB disk cache given to Universal Image Loader in initImageLoader.
	 */
	private static int DISK_IMAGECACHE_SIZE = 1024 * 1024 * 10;
	private static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
	private static int DISK_IMAGECACHE_QUALITY = 100;  //PNG is lossles so quality is ignored but must be provided

	private SDKInfo sdkInfo;
	private WCRClassJoinInfo classInfo;
	private OnlineDocInfo docInfo;
	private static LiveClassManager sInstance = null;
	private Context context;
	private GroupMsg groupMsg;
	private Activity liveActivity;
	private UploadLogFileInfo uploadLogFileInfo;
	private WCRSpeechEvaluator speechEvaluator;
	private WCRJoinRoomListener wcrJoinRoomListener;

	public Context getContext() {
		return context;
	}

	public void setLiveActivity(Activity liveActivity) {
		this.liveActivity = liveActivity;
	}

	private LiveClassManager() {
	}

	/**
	 * Double-checked locking: the outer null test skips the lock once an instance exists, and the
	 * inner test stops two threads that both passed the outer test from each creating an instance.
	 */
	public static LiveClassManager getInstance() {
		//没有则创建一个实例

		if (sInstance == null) {
			synchronized (LiveClassManager.class) {
				if (sInstance == null) {
					sInstance = new LiveClassManager();
				}
			}
		}

		return sInstance;
	}

	public UploadLogFileInfo getUploadLogFileInfo() {
		return uploadLogFileInfo;
	}

	public void setUploadLogFileInfo(UploadLogFileInfo uploadLogFileInfo) {
		this.uploadLogFileInfo = uploadLogFileInfo;
	}

	/**
	 * The environment is assigned before RELOAD is called, so the reload works from the new value.
	 */
	public void setEnvironment(UrlConfig.ENVIRONMENT_VARIABLE var) {
		UrlConfig.environment = var;
		UrlConfig.RELOAD();
	}

	/**
	 * Reads the host app's version name, not the SDK's, through the context saved by initSDK, so
	 * initSDK has to run first.
	 */
	public String appversionName() {
		PackageManager packageManager = null;
		PackageInfo packageInfo = null;
		String versionName = "";

		try {
			packageManager = context.getPackageManager();
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versionName = packageInfo.versionName;

		return versionName;
	}

	/**
	 * Sets up two separate caches under the app cache directory: ImageCacheManager in the
	 * "liveclass_images" subfolder, and the global Universal Image Loader. The loader uses
	 * MD5-named files and a 50 MiB disk cache, keeps one size per image in memory, and processes
	 * tasks LIFO so the most recently requested image loads first.
	 */
	public static void initImageLoader(Context context) {
		String cachePath = new java.io.File(context.getCacheDir(), "liveclass_images").getPath();
		ImageCacheManager.getInstance().init(context, cachePath, DISK_IMAGECACHE_SIZE, DISK_IMAGECACHE_COMPRESS_FORMAT, DISK_IMAGECACHE_QUALITY, ImageCacheManager.CacheType.DISK);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

	public LiveClassManager initSDK(Context context) {
		// Keeps the application context rather than the one passed in, so the long-lived singleton
		// does not hold on to an Activity.
		this.context = context.getApplicationContext();
		RequestManager.init(this.context);
		initImageLoader(this.context);

		FormatStrategy config = PrettyFormatStrategy.newBuilder()
				.showThreadInfo(true)     //是否展示线程
				.methodCount(2)       // 方法数
				.methodOffset(5)       //错误栈方法数
				.tag("LIVECLASS_LOG")
				.build();
		Logger.addLogAdapter(new AndroidLogAdapter(config));

		// Returns the manager so initSDK can be chained after getInstance.
		return this;
	}

	/**
	 * The activity is copied to a local first because releaseSDK sets liveActivity to null; the
	 * copy is what gets finished.
	 */
	public void destoryLiveClass() {
		Activity activity = liveActivity;
		releaseSDK();
		if(activity != null){
			activity.finish();
			liveActivity = null;
		}
	}

	/**
	 * Closes the file writer of the LogUtils logger when one is set, with the cast expecting a
	 * LogImpl. Only the logger and the activity reference are released; session fields such as
	 * class info keep their values.
	 */
	public void releaseSDK()
	{
		LogUtils logger = LogUtils.getInstance();
		LogImpl impl = (LogImpl) logger.getLogger();
		if(  impl != null )
		{
			//  关闭写文件
			impl.close();
		}

		liveActivity = null;
	}

	public SDKInfo getSdkInfo() {
		return sdkInfo;
	}

	public void setSdkInfo(SDKInfo sdkInfo) {
		this.sdkInfo = sdkInfo;
	}

	public WCRClassJoinInfo getClassInfo() {
		return classInfo;
	}

	public void setClassInfo(WCRClassJoinInfo classInfo) {
		this.classInfo = classInfo;
	}

	/**
	 * Returns "" rather than null when no class info or no user is set; otherwise it returns
	 * whatever getUserToken gives.
	 */
	public String getToken(){

		String mToken = "";

		if(null != classInfo && null != classInfo.getUser() ) {
			mToken = classInfo.getUser().getUserToken();
		}

		return mToken;

	}


	public OnlineDocInfo getDocInfo() {
		return docInfo;
	}

	public void setDocInfo(OnlineDocInfo docInfo) {
		this.docInfo = docInfo;
	}

	public GroupMsg getGroupMsg() {
		return groupMsg;
	}

	public void setGroupMsg(GroupMsg groupMsg) {
		this.groupMsg = groupMsg;
	}

	public WCRSpeechEvaluator getSpeechEvaluator() {
		return speechEvaluator;
	}

	public WCRJoinRoomListener getWcrJoinRoomListener() {
		return wcrJoinRoomListener;
	}

	public void  setSpeechEvaluator(WCRSpeechEvaluator speechEvaluator ) {
		this.speechEvaluator = speechEvaluator;
	}

	public void  setJoinRoomListener(WCRJoinRoomListener  wcrJoinRoomListener) {
		this.wcrJoinRoomListener = wcrJoinRoomListener;
	}

	/**
	 * Fixed SDK version values, independent of the host app's version returned by appversionName.
	 */
	public int versionCode() {
		return 1904191145;
	}

	public String versionName() {
		return "2.3.2";
	}


}
