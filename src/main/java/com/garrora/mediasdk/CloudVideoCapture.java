/*
 * Drives an Android camera on its own looper thread and passes frames, sizes and errors to native
 * code. start creates the thread, waits until its Handler exists, then posts a start command and
 * blocks until the camera is opened and sized. run, pause, stop and setRotate also post a command
 * and wait on handleLcok for the handler's notify. Frames leave through the native onPreviewFrame
 * with callback buffers or, when m_captureFmt is 1, through a SurfaceTexture that feeds
 * CameraProcessor and then the native onFrameAvailable.
 */
package com.garrora.mediasdk;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;

/**CloudVideoCapture负责媒体采集
 * 
 *
 */

public class CloudVideoCapture implements Camera.PreviewCallback, Camera.ErrorCallback {
	/**
	 * A null value means no camera is open. procStart refuses to open a camera while this is
	 * non-null, and procStop sets it back to null after release.
	 */
	private Camera mCamera;
	private int m_cameraIndex;
    /**
     * Both Method fields are looked up by reflection in the constructor. If a lookup fails, the
     * field stays null, and each later invoke throws inside its own try, which only logs.
     */
    private Method setPreviewCallbackWithBufferMethod;
    private Method addCallbackBufferMethod;
    /**
     * mVideo* is the requested size and mCapture* the preview size chosen from the camera.
     * mOutput* is the capture size with width and height exchanged when m_bSwap is set.
     */
    private int mVideoWidth;
	private int mVideoHeight;
	private int mCaptureWidth;
	private int mCaptureHeight;
	private int mOutputWidth;
	private int mOutputHeight;
	/**
	 * m_rotate holds the value given to setRotate. m_actualRotate and m_bSwap are derived from it
	 * and the camera orientation in updateActualRoate.
	 */
	private int m_rotate;
	private int m_actualRotate;
	private int m_frame;
	/**
	 * This lock is static, so every instance shares it. start waits on it until the worker thread
	 * has created m_handler.
	 */
	public static Object objectLcok = new Object();
	private Looper m_looper;
	private Handler m_handler;
	/**
	 * This lock is also static. Callers wait on it after posting a command, and the handler
	 * notifies it once a synchronous command has run.
	 */
	public static Object handleLcok = new Object();

	private Camera.CameraInfo m_camInfo = new Camera.CameraInfo();
	private boolean m_bSwap = false;
	/**
	 * procStart writes this on the worker thread, and start reads it only after its wait on
	 * handleLcok returns.
	 */
	private boolean m_resultTmp = false;
	private Thread m_procThread;
	private long mCapback;
	
	public static native void InitJni();
	
	/**
	 * cb is stored as is in mCapback. The capture and requested sizes both default to 640x480
	 * until procStart overrides the requested size.
	 */
	public CloudVideoCapture(long cb) {
		Log.d("CloudSDK", "CloudVideoCapture:" + cb);
		mVideoWidth = 640;
		mCaptureWidth = 640;
		mVideoHeight = 480;
		mCaptureHeight = 480;
		mCapback = cb;
		initForACB();
		initForPCWB();
	}
	
	public static int getNumberOfCameras() {
	    return android.hardware.Camera.getNumberOfCameras();
	}

	@Override
	public native void onError(int error, android.hardware.Camera camera);
	private void initForPCWB() {
	    try {
	        Class<?> cameraClass = Class.forName("android.hardware.Camera");
	        setPreviewCallbackWithBufferMethod = cameraClass.getMethod("setPreviewCallbackWithBuffer", new Class[] {Camera.PreviewCallback.class});
	    }
	    catch (Exception e) {
	        Log.e("CloudSDK", "Problem setting up for setPreviewCallbackWithBuffer: " + e.toString());
	    }
	}

	private void initForACB() {
	    try {
	        Class<?> cameraClass = Class.forName("android.hardware.Camera");
	        addCallbackBufferMethod = cameraClass.getMethod("addCallbackBuffer", new Class[] {byte[].class});
	    }
	    catch (Exception e) {
	        Log.e("CloudSDK", "Problem setting up for addCallbackBuffer: " + e.toString());
	    }
	}

	private void setPreviewCallbackWithBuffer() {
	    try {
	        // Registers this object as the preview callback, so frames reach the native
	        // onPreviewFrame.
	        setPreviewCallbackWithBufferMethod.invoke(mCamera, this);
	    }
	    catch (Exception e) {
	        Log.e("CloudSDK", e.toString());
	    }
	}

	private void clearPreviewCallbackWithBuffer() {
	    try {
	        // The cast makes null a single argument. Without it, null would be taken as the
	        // varargs array itself, and the call would pass no arguments.
	        setPreviewCallbackWithBufferMethod.invoke(mCamera, (android.hardware.Camera.PreviewCallback)null);
	    }
	    catch (Exception e) {
	        Log.e("CloudSDK", e.toString());
	    }
	}

	/**
	 * With the buffer callback scheme of android.hardware.Camera, frames are delivered only into
	 * buffers queued here, so the caller must keep returning buffers.
	 */
	public void addCallbackBuffer(byte[] bytes) {
	    try {
	        addCallbackBufferMethod.invoke(mCamera, new Object[] {bytes});
	    }
	    catch (Exception e) {
	    	Log.e("CloudSDK", "[CloudVideoCapture] invoking addCallbackBuffer failed: " + e.toString());
	    }
	}

   	/**
   	 * Runs on the worker thread for CAM_START. updateActualRoate must come first because it sets
   	 * m_bSwap, which setupPreviewSize reads, and the processor needs the output size that step
   	 * produces. Returns false if a camera is already open, opening fails or setup throws.
   	 */
   	private boolean procStart(SurfaceTexture SurfaceTexture1,int nIndex,int w,int h)
	{
		Log.i("CloudSDK", "[CloudVideoCapture]  enter procStart");
		m_cameraIndex = nIndex;
		if (mCamera != null) {
			Log.e("CloudSDK", "[CloudVideoCapture] startCam reopened");
			return false;
		}
		mVideoWidth = w;
		mVideoHeight = h;
		Log.i("CloudSDK", "[CloudVideoCapture]   startCam nIndex=" + nIndex);
		try {
			// open may throw or leave mCamera null; both cases end in the false return below.
			mCamera = android.hardware.Camera.open(nIndex);
		} catch (Exception ex) {
			Log.e("CloudSDK", "[CloudVideoCapture] open exception");
			ex.printStackTrace();
		}
		if (mCamera == null) {
			return false;
		}
		try {
			updateActualRoate();
			setupPreviewSize();
		} catch (Exception ex) {
			mCamera.release();
			mCamera = null;
			ex.printStackTrace();
			return false;
		}
		// 1: frames come through an OpenGL texture processed by CameraProcessor
		if(m_captureFmt == 1)
		{
			m_processer = new CameraProcessor(mOutputWidth, mOutputHeight);
			int textureid = m_processer.setupInput(mCaptureWidth, mCaptureHeight);
			mSurface = new SurfaceTexture(textureid);
			m_processer.setRotate(m_actualRotate);
			mSurface.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {

				@Override
				public void onFrameAvailable(SurfaceTexture _surface) {
					 try{
						 _surface.updateTexImage();
						 procImage();
					 }catch(Exception ex){
						ex.printStackTrace();
						 
					 }
				}
		 		
		 	});
			// The caller's texture is replaced by mSurface, so the preview is drawn into the
			// processor's input texture instead.
			SurfaceTexture1 = mSurface;
		}
		mCamera.setErrorCallback(this);
		try {
			mCamera.setPreviewTexture(SurfaceTexture1);
			setupCamera();
		} catch (Exception ex) {
			ex.printStackTrace();
			mCamera.release();
			mCamera = null;
			ex.printStackTrace();
			return false;
		}
		Log.i("CloudSDK", "[CloudVideoCapture]  leave procStart");
		return true;
	}
	/**
	 * Stores the rotation at once, then has the worker recompute it and report it through
	 * onCaptureSize. It blocks only when a handler exists and the post succeeds, so before start
	 * it just records the value for procStart.
	 */
	public void setRotate(int rotate)
	{
		Log.i("CloudSDK", "[CloudVideoCapture]  setRotate:"+rotate);
		m_rotate = rotate;
		Message msg = new Message();
		msg.what = CAM_CONTROL_CMD.CAM_SET_ROTATE.code;
		msg.arg1 = rotate;
		synchronized (handleLcok) { 
			if (m_handler != null && m_handler.sendMessage(msg)) {
				try {
					handleLcok.wait();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}	
		}

	}
	void updateActualRoate() {
		try {
			android.hardware.Camera.getCameraInfo(m_cameraIndex, m_camInfo);
		} catch (Exception ex) {
			Log.e("CloudSDK", "[CloudVideoCapture] getCameraInfo exception");
			ex.printStackTrace();
		}
		// Example: a back camera with orientation 90 and m_rotate 0 gives 90, and a front camera
		// with orientation 270 gives 180 - 270 = -90. Swap test: (90 + 180 - 0) % 180 = 90, so
		// swap; with m_rotate 90 it is 180 % 180 = 0, so no swap.
		m_actualRotate = m_camInfo.orientation - m_rotate;
		if (m_camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			m_actualRotate = 180 - (m_camInfo.orientation - m_rotate);
		}
		if ((m_camInfo.orientation + 180 - m_rotate) % 180 == 0) {
			m_bSwap = false;
		} else {
			m_bSwap = true;
		}
		Log.i("CloudSDK", "[CloudVideoCapture]   orientation="+ m_camInfo.orientation + ",m_rotate="+m_rotate+",actualRotate="+m_actualRotate);
	}
	/**
	 * Filter codes go to handleAsyncMessage, which never notifies handleLcok, so this call never
	 * waits.
	 */
	public void setVideoFilter(int filter)
	{
		Log.i("CloudSDK", "[CloudVideoCapture]  setVideoFilter:"+filter);
		Message msg = new Message();
		msg.what = CAM_CONTROL_CMD.CAM_SET_FILTERT.code;
		msg.arg1 = filter;
		synchronized (handleLcok) { 
			if (m_handler != null) {
				m_handler.sendMessage(msg);
			}
		}
	}
	private SurfaceTexture mSurface;
	private CameraProcessor m_processer;
	/**
	 * Any value other than 1 selects the buffer callback path in runImpl.
	 */
	int m_captureFmt = 17;
	/**
	 * Runs after updateTexImage in the frame-available listener. Any exception is swallowed, so
	 * the native callback is simply skipped for that frame.
	 */
	private void procImage()
	{
		try {		
				m_processer.processe(null);
				long start = System.currentTimeMillis();
				onFrameAvailable(mCamera);
				long use = System.currentTimeMillis() - start;
		} catch (Exception ex) {
		}
	}
	/**
	 * Detaches the callbacks and preview targets before release. An exception in any step skips
	 * the remaining steps and is swallowed.
	 */
	private void procStop()
	{
		Log.i("CloudSDK", "[CloudVideoCapture]  procStop");
		try {
			if (mCamera != null) {
				Log.i("CloudSDK", "[CloudVideoCapture]  stopCam");
				mCamera.setErrorCallback(null);
				mCamera.setPreviewCallback(null);
				mCamera.setPreviewDisplay(null);
				mCamera.setPreviewTexture(null);
				mCamera.release();
				mCamera = null;
			}
			if(m_processer!=null)
			{
				Log.i("CloudSDK", "[CloudVideoCapture] destory processer");
				m_processer.destory();
				m_processer = null;
			}
		} catch (Exception ex) {

		}
	}
	private void handleAsyncMessage(Message msg)
	{
		if(msg.what == CAM_CONTROL_CMD.CAM_SET_FILTERT.code)
		{
			if(m_processer!=null)
			{
				m_processer.setVideoFilter(msg.arg1);
			}
		}
	}
	public boolean start(final SurfaceTexture surfaceTexture,final int nIndex,final int w,final int h) {
		m_procThread = new Thread() {
			@Override
			public void run() {
 				Looper.prepare();
 				m_looper = Looper.myLooper();						
 				synchronized (objectLcok) {
 					m_handler = new Handler() {
					@Override 
					 public void handleMessage(Message msg) {
						 // Codes of 200 and above, or of 0 and below, return without notifying
						 // handleLcok. Every other code notifies after its action, including codes
						 // that match no branch.
						 if (msg.what >= CAM_CONTROL_CMD.CAM_SET_FILTERT.code) {
							 handleAsyncMessage(msg);
							 return;
						 }
						 else if(msg.what <= 0){
							 super.handleMessage(msg);
                              return;
						 }
						 if (msg.what == CAM_CONTROL_CMD.CAM_RUN.code) {
							 runImpl();
						 }else if (msg.what == CAM_CONTROL_CMD.CAM_START.code) {
							 m_resultTmp = procStart(surfaceTexture,nIndex,w,h);
						 }else if (msg.what == CAM_CONTROL_CMD.CAM_STOP.code) {
							 procStop();
						 }else if (msg.what == CAM_CONTROL_CMD.CAM_PAUSE.code) {
							 pauseImpl();
						 }else if (msg.what == CAM_CONTROL_CMD.CAM_SET_ROTATE.code) {
							 updateActualRoate();
							 // Reuses the capture size chosen at start; only the rotation and swap
							 // flag change.
							 onCaptureSize(mCaptureWidth,mCaptureHeight,m_actualRotate,m_bSwap);
						 }
						 synchronized (handleLcok) {
							 handleLcok.notify();
						  }
					   }
					 };	
 					// Wakes the caller once m_handler exists. The caller holds objectLcok until its
 					// wait begins, so this notify cannot come before that wait.
 					objectLcok.notify();
 				}
 				Looper.loop(); 
			}
		};
		synchronized(objectLcok)
		{
			m_procThread.start();
			try {
				objectLcok.wait();
			}catch(Exception ex){
				
			}
			
		}
		// As in setRotate, this message is sent inside handleLcok, so the reply cannot notify
		// before the wait begins.
		synchronized(handleLcok)
		{
			m_handler.sendEmptyMessage(CAM_CONTROL_CMD.CAM_START.code);
			try {
				handleLcok.wait();
			}catch(Exception ex){
				
			}
			
		}
		// Runs on the calling thread and reads sizes the worker set. If the start failed, these
		// may still be the constructor defaults or stale values.
		onSetPreviewSize(mVideoWidth,mVideoHeight,mOutputWidth,mOutputHeight,m_captureFmt,m_camInfo.facing);
		return m_resultTmp;
	}

	/**
	 * The handler discards this boolean, and run always returns true.
	 */
	public boolean runImpl() {
		try {
			Log.i("CloudSDK", "[CloudVideoCapture]  run");
			mCamera.startPreview();
			if(m_captureFmt != 1)
				setPreviewCallbackWithBuffer();
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}
	public boolean run()
	{
		synchronized(handleLcok)
		{
			boolean sent = m_handler.sendEmptyMessage(CAM_CONTROL_CMD.CAM_RUN.code);
			try {
				if (sent)
					handleLcok.wait();
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
		}
		return true;
	}

	public boolean pauseImpl() {
		try {
			if (mCamera != null) {
				Log.i("CloudSDK", "[CloudVideoCapture]  pause");
				// The buffer callback is removed before stopPreview; runImpl installs it again on
				// resume.
				clearPreviewCallbackWithBuffer();
				mCamera.stopPreview();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean pause() {
		synchronized(handleLcok)
		{
			boolean sent = m_handler.sendEmptyMessage(CAM_CONTROL_CMD.CAM_PAUSE.code);
			try {
				if (sent)
					handleLcok.wait();
			}catch(Exception ex){
				
			}
			
		}
		return true;
	}
	/**
	 * Tiers are tried in order, and the first match wins. The order is: an exact size, then the
	 * same width with a taller height, then the same height with a wider width. From the end of
	 * the list it then tries a size where width times the requested width equals height times the
	 * requested height, then one larger in both. Requested 640x480 becomes 480x640 when m_bSwap is
	 * set. With no match, mCapture* keep their previous values.
	 */
	private void fixPreviewSize(List<Camera.Size> sizes) {
		int width = mVideoWidth;
		int height = mVideoHeight;
		if (m_bSwap) {
			width = mVideoHeight;
			height = mVideoWidth;
		}
		int i = 0;
		Camera.Size tmp;
		for (i = 0; i < sizes.size(); i++) {
			tmp = sizes.get(i);
			if (tmp.width == width && tmp.height == height) {
				mCaptureWidth = width;
				mCaptureHeight = height;
				return;
			}
		}
		for (i = 0; i < sizes.size(); i++) {
			tmp = sizes.get(i);
			if (tmp.width == width && tmp.height > height) {
				mCaptureWidth = width;
				mCaptureHeight = tmp.height;
				return;
			}
		}
		for (i = 0; i < sizes.size(); i++) {
			tmp = sizes.get(i);
			if (tmp.width > width && tmp.height == height) {
				mCaptureWidth = tmp.width;
				mCaptureHeight = height;
				return;
			}
		}

		for (i = sizes.size() - 1; i >= 0; i--) {
			tmp = sizes.get(i);
			if (tmp.width * width == tmp.height * height) {
				mCaptureWidth = tmp.width;
				mCaptureHeight = tmp.height;
				return;
			}
		}

		for (i = sizes.size() - 1; i >= 0; i--) {
			tmp = sizes.get(i);
			if (tmp.width > width && tmp.height > height) {
				mCaptureWidth = tmp.width;
				mCaptureHeight = tmp.height;
				return;
			}
		}
	}

	private void setupPreviewSize() {
		Camera.Parameters params = mCamera.getParameters();
		List<Camera.Size> sizes = params.getSupportedPreviewSizes();
		for (int k = 0; k < sizes.size(); k++) {
			Camera.Size tmp = sizes.get(k);
			Log.i("CloudSDK", "PreviewSize: w=" + tmp.width + ",h="
					+ tmp.height + "\n");
		}
		// Rates are only logged; no frame rate is set.
		List<Integer> rates = params.getSupportedPreviewFrameRates();
		for (int k = rates.size() - 1; k >= 0; k--) {
			Log.i("CloudSDK", "PictureRate: fps=" + rates.get(k) + "\n");
		}
		fixPreviewSize(sizes);
		
		// Example: a capture size of 480x640 with m_bSwap set gives an output of 640x480.
		mOutputWidth = mCaptureWidth;
		mOutputHeight = mCaptureHeight;
		

		if (m_bSwap) {
			mOutputWidth = mCaptureHeight;
			mOutputHeight = mCaptureWidth;
		}
		onCaptureSize(mCaptureWidth, mCaptureHeight,m_actualRotate,m_bSwap);
	}

	/**
	 * Runs after setPreviewTexture. The exposure range is only logged, and continuous-video focus
	 * is used only when listed. The preview size written here is the one chosen in
	 * setupPreviewSize.
	 */
	private void setupCamera() {
		int maxExposureCompensation = 0;
		int minExposureCompensation = 0;
		boolean canHasContinousVideo = false;
		Camera.Parameters params = mCamera.getParameters();
		minExposureCompensation = params.getMinExposureCompensation();
		maxExposureCompensation = params.getMaxExposureCompensation();
		Log.i("CloudSDK", "[CloudVideoCapture] ExposureCompensation: "
				+ minExposureCompensation + "<-->" + maxExposureCompensation
				+ "\n");
		List<String> focuses = params.getSupportedFocusModes();
		for (int k = 0; k < focuses.size(); k++) {
			String f = focuses.get(k);
			Log.i("CloudSDK", "SupportedFocusModes: " + f + "\n");
			if (f.equals("continuous-video")) {
				canHasContinousVideo = true;
			}
		}
		if (canHasContinousVideo) {
			params.setFocusMode("continuous-video");
		}
		params.setPreviewSize(mCaptureWidth, mCaptureHeight);
		mCamera.setParameters(params);
	}

	/**
	 * Blocks until procStop has run, then quits the looper and joins the worker. Any exception,
	 * such as when start was never called, is only printed.
	 */
	public void stop() {
		Log.i("CloudSDK", "[CloudVideoCapture]  stop");
		try {
			synchronized(handleLcok)
			{
				boolean sent = m_handler.sendEmptyMessage(CAM_CONTROL_CMD.CAM_STOP.code);
				try {
					if (sent)
						handleLcok.wait();
				}catch(Exception ex){
					ex.printStackTrace();
				}
				
			}
			Thread thread = m_procThread;
			m_looper.quit();
			m_procThread = null;
			thread.join();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Native code receives each filled preview buffer here.
	 */
	@Override
	public native void onPreviewFrame(byte[] data, Camera camera);
	public native void onFrameAvailable(Camera camera);
	public native int onCaptureSize(int cw, int ch,int rotate,boolean bswap);
	public native void onSetPreviewSize(int iw, int ih,int cw, int ch,int fmt,int facing);
	
	/**
	 * The handler's dispatch depends on these values: 100 to 104 run synchronously and 200 runs
	 * asynchronously.
	 */
	enum CAM_CONTROL_CMD {
		CAM_START(100), CAM_STOP(101), CAM_RUN(102), CAM_PAUSE(103), CAM_SET_ROTATE(
				104), CAM_SET_FILTERT(200);

		final int code;

		private CAM_CONTROL_CMD(int _code) {
			code = _code;
		}
	};
}
