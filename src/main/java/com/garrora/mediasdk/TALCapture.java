/*
 * Drives a UIPublisher as the capture side of the SDK. Setters keep encode, capture, rotation and
 * push settings in fields and send them to the publisher as UIMediaData property items. Camera,
 * encoder and bitrate changes are sent at once; startPush sends the video encoder, audio encoder
 * and URL list and then starts publishing. Publisher notifications come back through a callback,
 * are mapped to CaptureEvent values and posted to a Handler, which passes them to the registered
 * listeners and the JsAndroidHandler. A SurfaceView's holder and layout callbacks keep the
 * publisher's preview surface and layout in step, and overlay layers are edited through
 * OverlayFile handles.
 */
package com.garrora.mediasdk;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class TALCapture implements ITALCapture {
    static String TAG = "CloudSDK";

    /**
     * Only message code the dispatcher handles; onNotifyCallback tags every message it posts with
     * it.
     */
    private static final int STATE_EVENT = 1;

    private UIPublisher mUipublisher;
    private SurfaceView mSurfaceView;
    private Surface mSurface;

    /* Media params */
    private int m_encodeWidth = 0;
    private int m_encodeHeight = 0;

    private int m_encodeFrameRate = 30;
    private int m_captureWidth = 0;
    private int m_captureHeight = 0;

    /**
     * Multiplied by 1000 at each use before it reaches the publisher, so the default 2000 is sent
     * as 2000000.
     */
    private int m_bitRate = 2000;
    /**
     * GOP length in seconds, turned into a frame count for keyInterval: 4 s at 30 fps gives 120
     * frames.
     */
    private int m_bGoptime = 4;
    private int m_rotate =0;
    /**
     * Maps each push URL to the ID sent as publishUrlID in startPush.
     */
    private HashMap<String,Integer> m_publishUrls = new HashMap<String, Integer>();
    /**
     * Per-URL audio-only flags from setPushUrlAudioOnly, read when startPush builds each URL item.
     */
    private HashMap<String, Boolean> m_sendAudioOnlyUrls = new HashMap<String, Boolean>();
    private int m_nextPublishUrlId = 0;

    private String m_videoAlgo = "H264";
    private boolean m_audioMute = false;
    private boolean m_bVideoFilter = true;

    /**
     * Created in the constructor over the same publisher; destory releases and nulls it, which is
     * why event dispatch checks for null.
     */
    JsAndroidHandler m_jshandler ;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs TALCapture, so
     * that thread needs a Looper and all listener callbacks run on it.
     */
    private Handler m_MessageDispatch = new Handler(){
        public void handleMessage(Message msg)
        {
            if (msg.what == STATE_EVENT) {
                // Listeners are notified in HashSet order, which is unspecified. A copy is
                // iterated, so listeners may be added or removed from inside a callback.
                if (mOnStatusChangedListeners.size() != 0){
                    for (OnStatusChangedListener listener: new HashSet<OnStatusChangedListener>(mOnStatusChangedListeners))
                        listener.OnCaptureEvent((CaptureEvent)msg.obj,msg.arg1);
                }else {
                    Log.w(TAG, "[TALCapture] the OnStatusChangedListener is not set");
                }
                if (m_jshandler != null) {
                    // The bridge gets the event's int value rather than the enum, with 0 as the
                    // third argument.
                    m_jshandler.onCaptureEvent(((CaptureEvent) (msg.obj)).getValue(), msg.arg1, 0);
                }
            }
        }
    };

    /**
     * A set, so registering the same listener twice still delivers each event to it once.
     */
    private HashSet<OnStatusChangedListener> mOnStatusChangedListeners = new HashSet<OnStatusChangedListener>();

    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View v, int left, int top, int right,
                                   int bottom, int oldLeft, int oldTop, int oldRight,
                                   int oldBottom) {
            Log.i(TAG, "[TALCapture] onLayoutChange orientation="
                    + v.getResources().getConfiguration().orientation);

            // Each layout change of the preview view, such as after a rotation, makes the
            // publisher lay out its preview again.
            mUipublisher.ChangeLayout();
        }
    };

    /**
     * surfaceChanged only logs; the publisher's preview target changes only on create and destroy.
     */
    private SurfaceHolder.Callback surfaceHolderListener = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.i(TAG, "[TALCapture] surfaceCreated()......");
            // Hands over the Surface cached in setPreviewView.
            mUipublisher.setPreviewSurface(mSurface);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.i(TAG, "[TALCapture] surfaceChanged()......setPreviewSurface()");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.i(TAG, "[TALCapture] surfaceDestroyed()......");
            // Detaches the preview from the publisher before the surface goes away.
            mUipublisher.setPreviewSurface(null);
        }
    };

    /**
     * Camera layer parameters read once in the constructor from overlay ID 0; getCameraOverlay
     * wraps this same object, so edits through any camera handle change it in place.
     */
    ITALCapture.OverlayFileParam m_camear_params;
    /**
     * Handle to one overlay layer in the publisher, addressed by m_id. setVolume, setAlpha and
     * setEuler change only the local parameters until commit sends them; setOverlayFile sends at
     * once.
     */
    class OverlayFile implements IOverlayFile
    {
        protected UIPublisher m_owner;
        protected int m_id;
        private ITALCapture.OverlayFileParam m_params;
        public ITALCapture.OverlayFileParam getParameter()
        {
            return m_params;
        }
        /**
         * Leaves m_id at 0, the camera layer, and adds no layer to the publisher.
         */
        public OverlayFile(UIPublisher owner,ITALCapture.OverlayFileParam param)
        {
            m_owner = owner;
            m_params = param;
            m_id = 0;
        }
        public OverlayFile(UIPublisher owner,String name,ITALCapture.OverlayFileParam param)
        {
            m_owner = owner;
            m_params = param;
            UIMediaData data = from(param,"ffsrc://"+name);
            m_id = mUipublisher.addOverlayFile(data);
        }
        public int destory()
        {
            return m_owner.removeOverlayFile(m_id);
        }

        public int setOverlayFile(ITALCapture.OverlayFileParam param)
        {
            // An empty URI is passed because only the properties of the existing layer change.
            UIMediaData data = from(param,"");
            m_params = param;

          return  m_owner.setOverlayFile(m_id,data);
        }

        public void pause()
        {
             m_owner.pauseOverlayFileName(m_id);
        }

        public void resume()
        {
            m_owner.resumeOverlayFileName(m_id);
        }
        public void setVolume(float volume)
        {
            m_params.volume = volume;
        }
        public void setAlpha(float alpha)
        {
            m_params.alpha = alpha;
        }

        public void setEuler(float raw,float pitch,float roll)
        {
            m_params.raw = raw;
            m_params.pitch = pitch;
            m_params.roll = roll;
        }

        public void commit()
        {
           // Rebuilds the whole property set from m_params, so changes made by the local setters
           // all go out together.
           UIMediaData data = from(m_params,"");
           m_owner.setOverlayFile(m_id,data);
        }
    }

    /**
     * The publisher must exist first: the JS handler wraps it and the camera overlay parameters
     * are read from it.
     */
    public TALCapture(){
        Log.w(TAG,"[TALCapture]  create TALCapture!");
        mUipublisher = new UIPublisher(new UIPublisher.IPublisherCallback() {
            @Override
            public void onNotifyCallback(int what, int arg1) {
                Message msg = new Message();
                // Linear search over all CaptureEvent values; when no value matches what, msg.obj
                // stays null and the check below drops the message.
                for (CaptureEvent event: CaptureEvent.values()) {
                    if (event.getValue() == what){
                        msg.obj =  event;
                    }
                }
                msg.what = STATE_EVENT;
                msg.arg1 = arg1;
                msg.arg2 = 0;

                if (msg.obj != null){
                    m_MessageDispatch.sendMessage(msg);
                }
            }

        });
        mUipublisher.SetAudioDevice("0");
        m_jshandler = new JsAndroidHandler(mUipublisher);
        m_camear_params = from(mUipublisher.getOverlayFile(0));
    }

    @Override
    public void addStatusChangedListener(OnStatusChangedListener l) {
        mOnStatusChangedListeners.add(l);
    }

    @Override
    public void removeStatusChangedListener(OnStatusChangedListener l) {
        mOnStatusChangedListeners.remove(l);
    }

    @Override
    public void removeAllStatusChangedListeners() {
        // Removing the set's own contents from itself leaves it empty.
        mOnStatusChangedListeners.removeAll(mOnStatusChangedListeners);
    }

    @Override
    public void setCameraPosition(int cameraPosition) {
        // Position 0 selects device "0"; any other value selects "1".
        mUipublisher.SetVideoDevice(cameraPosition == 0 ? "0" : "1");
    }

    @Override
    public void setPreviewView(SurfaceView surfaceView) {
        // Detaches from the previous view first so that view no longer drives the publisher.
        if (mSurfaceView != null) {
            mSurfaceView.removeOnLayoutChangeListener(layoutChangeListener);
            mSurfaceView.getHolder().removeCallback(surfaceHolderListener);
        }

        mSurfaceView = surfaceView;
        // surfaceView must be non-null; it is dereferenced at once.
        mSurfaceView.addOnLayoutChangeListener(layoutChangeListener);
        // The Surface is cached now and handed to the publisher in surfaceCreated, or at once if
        // it already exists; it is cleared in surfaceDestroyed.
        mSurface = mSurfaceView.getHolder().getSurface();
        mSurfaceView.getHolder().addCallback(surfaceHolderListener);
        // surfaceCreated may already have fired before the callback was added, so a surface that
        // is already valid is handed over now.
        if (mSurface != null && mSurface.isValid()) {
            mUipublisher.setPreviewSurface(mSurface);
        }
    }

    @Override
    public void startPreview() {
        mUipublisher.StartPreview();
    }

    @Override
    public void stopPreview() {
        mUipublisher.StopPreview();
    }

    @Override
    public void setRecordType(RecordType type) {
        UIMediaData data = new UIMediaData("ffsink://tmp."+type.toString());
        mUipublisher.SetRecordType(data);
    }

    @Override
    public void setRecordFilePath(String strPath) {
        UIMediaData data = new UIMediaData("Record");
        // The path travels as the filePathName property of a "Record" item.
        data.setProperty("filePathName",strPath);
        mUipublisher.SetRecordParam(data);
    }

    @Override
    public void setGop(int gopInSecond) {
        m_bGoptime = gopInSecond;
        updateEncoderParams();
    }

    /**
     * Sends the current encoder fields; called after GOP, frame-rate and two-argument
     * setResolution changes.
     */
    private void updateEncoderParams()
    {
        UIMediaData params = new UIMediaData("VideoEncoder");

        params.setVideoBitrate(m_bitRate*1000);
        params.setVideoFrameRate(m_encodeFrameRate);
        params.setVideoWidth(m_encodeWidth);
        params.setVideoHeight(m_encodeHeight);
        // Key frame interval in frames is GOP seconds times frame rate; a zero frame rate uses 30,
        // so a 4 s GOP gives 120 either way.
        params.setProperty("keyInterval",String.valueOf(m_encodeFrameRate !=0 ? m_bGoptime*m_encodeFrameRate:m_bGoptime*30));
        // The pixel width scales capture width by the encode aspect: 1280x720 capture with
        // 1280x720 encode gives 1280*720/1280 = 720. Integer division truncates; a zero encode
        // width (the initial value before any setResolution) falls back to the capture width.
        params.setPixelWidth(m_encodeWidth != 0 ? m_captureWidth*m_encodeHeight/m_encodeWidth : m_captureWidth);
        // Height goes unscaled; only the width follows the encode aspect.
        params.setPixelHeight(m_captureHeight);
        mUipublisher.UpdateEncoderParam(params);
    }
    @Override
    public void setFPS(int fps) {
        // The same field sets the camera frame rate, so both camera and encoder are updated.
        m_encodeFrameRate = fps;
        updateCameraParams();
        updateEncoderParams();
    }
    @Override
    public void setRotate(int rotate) {
        m_rotate = rotate;
        Log.i(TAG,"[TALCapture] setRotate "+rotate);
        updateCameraParams();
    }

    @Override
    public void setBitRate(int bits) {
        m_bitRate = bits;
        // Sent on its own rather than as a full encoder update, for example 1500 becomes 1500000.
        mUipublisher.SetBitrate(m_bitRate * 1000);
    }


    @Override
    public void setResolution(int width, int height,int rotate) {
        m_rotate = rotate;
        m_encodeWidth = width;
        m_encodeHeight = height;
        m_captureWidth = width;
        m_captureHeight = height;
       Log.i(TAG,"[TALCapture] setResolution "+rotate);
       updateCameraParams();
    }

    private void updateCameraParams(){
        // The device item carries capture size, frame rate, rotation and the filter flag as "1" or
        // "0".
        UIMediaData params = new UIMediaData("device://");
        params.setVideoWidth(m_captureWidth);
        params.setVideoHeight(m_captureHeight);
        params.setVideoFrameRate(m_encodeFrameRate);
        params.setProperty("rotate",String.valueOf(m_rotate));
        params.setProperty("video_filter",m_bVideoFilter ? "1":"0");
        mUipublisher.SetCameraParam(params);
    }
    @Override
    public void enableBeautiful(boolean able) {
        m_bVideoFilter = able;
        updateCameraParams();
    }

    @Override
    public boolean isEnableBeautiful() {
        return m_bVideoFilter;
    }

    @Override
    public void setResolution(int width, int height) {
        m_encodeWidth =  width;
        m_encodeHeight =  height;
        m_captureWidth = width;
        m_captureHeight = height;
        mUipublisher.SetCameraParam(m_captureWidth, m_captureHeight, m_encodeFrameRate,m_rotate);
        updateEncoderParams();
    }

    @Override
    public void startRecord() {
        mUipublisher.StartRecord();
    }

    @Override
    public void stopRecord() {
        mUipublisher.StopRecord();
    }



    @Override
    public boolean addPushURL(String url) {
        // IDs come from a counter, so IDs are 0, 1, 2 in add order and are never reused.
        // Re-adding an existing URL overwrites its ID with the next one.
        m_publishUrls.put(url,m_nextPublishUrlId++);
        return false;
    }

    @Override
    public void removePushURL(String url) {
        m_publishUrls.remove(url);
    }

    @Override
    public void removeAllPushURLs() {
        m_publishUrls.clear();
    }

    /**
     * Sends video encoder, audio encoder and URL list before StartPublish; all values are read
     * from the fields now, so settings must be made before this call.
     */
    @Override
    public void startPush() {
        UIMediaData params = new UIMediaData("VideoEncoder");
        params.setProperty("algorithm",m_videoAlgo);
        params.setProperty("mb_tree","1");
        params.setProperty("temporalLayerNum","1");
        params.setProperty("spatialLayerNum","1");
        params.setProperty("keyInterval",String.valueOf(m_encodeFrameRate !=0 ? m_bGoptime*m_encodeFrameRate:m_bGoptime*30));
        params.setVideoBitrate(m_bitRate*1000);
        params.setVideoFrameRate(m_encodeFrameRate);
        params.setVideoWidth(m_encodeWidth);
        params.setVideoHeight(m_encodeHeight);
        // Same aspect scaling as in updateEncoderParams: a zero encode width falls back to the
        // capture width.
        params.setPixelWidth(m_encodeWidth != 0 ? m_captureWidth*m_encodeHeight/m_encodeWidth : m_captureWidth);
        params.setPixelHeight(m_captureHeight);
        mUipublisher.SetVideoCompressAlgo(params);

        params = new UIMediaData("AudioEncoder");
        // Audio settings are fixed here: AAC, one channel, 32000 Hz sample rate and a bitrate of
        // 16000.
        params.setProperty("algorithm","AAC");
        params.setAudioChanel(1);
        params.setAudioSampleRate(32000);
        params.setAudioBitRate(16000);
        mUipublisher.SetAudioCompressAlgo(params);
        // With no URLs the list is not sent, but StartPublish is still called.
        if(m_publishUrls.size() > 0)
        {
            UIMediaData[] params_urls = new UIMediaData[m_publishUrls.size()];
            Set entrys = m_publishUrls.entrySet();
            int i = 0;
            // Iteration follows HashMap order rather than add order; each item carries its own ID,
            // so the order of the array does not tie it to a URL.
            for (Iterator it = entrys.iterator(); it.hasNext(); )
            {
                Map.Entry<String, Integer> m = (Map.Entry<String, Integer>) it.next();
                params = new UIMediaData("url");
                params.setProperty("publishUrl", m.getKey());
                params.setProperty("publishUrlID", m.getValue().toString());
                Boolean sendAudioOnly = m_sendAudioOnlyUrls.get(m.getKey());
                // URLs with no stored flag leave the item's audio-only setting at its default.
                if (sendAudioOnly != null) {
                    params.setSendAudioOnly(sendAudioOnly);
                }
                params_urls[i++] = params;
            }
            mUipublisher.SetPublishUrls(params_urls);
        }
        mUipublisher.StartPublish();
    }

    @Override
    public void setPushUrlAudioOnly(String url, boolean audioOnly) {
        // Only records a URL already added as a push URL; the live publisher is told either way.
        if (m_publishUrls.containsKey(url)) {
            m_sendAudioOnlyUrls.put(url, audioOnly);
        }
        mUipublisher.ControlPushUrlAudioOnly(url, audioOnly);
    }

    @Override
    public void stopPush() {
        mUipublisher.StopPublish();
    }

    @Override
    public void muteAudio(boolean mute) {
        // Kept so isAudioMuted can answer without asking the publisher.
        m_audioMute = mute;
        mUipublisher.SetAudioSilence(mute);
    }

    @Override
    public int setPreviewVolume(float volume) {
       // Scaled by 1000 and truncated, so 0.75 becomes 750.
       return mUipublisher.SetPreviewVolume((int)(volume*1000));
    }

    @Override
    public void muteVideo(boolean mute) {

    }

    @Override
    public boolean isAudioMuted() {
        return m_audioMute;
    }

    @Override
    public boolean isVideoMuted() {
        return false;
    }

    @Override
    public CaptureMediaStatistics[] getStatistics() {
        return mUipublisher.GetStatistics();
    }

    @Override
    public SurfaceView getPreviewView() {
        return null;
    }

    /**
     * Detaches the view callbacks, then releases the JS handler before the publisher it wraps.
     */
    @Override
    public void destory() {
        if(mSurfaceView != null) {
            mSurfaceView.getHolder().removeCallback(surfaceHolderListener);
            mSurfaceView.removeOnLayoutChangeListener(layoutChangeListener);
        }
        if(m_jshandler != null)
        {
            m_jshandler.release();
        }
        m_jshandler= null;
        mUipublisher.release();
    }

    /**
     * Encodes w, h and t on the diagonal of a 4x4 matrix with rows split by ';' and x, y, z in the
     * last row; Locale.US keeps '.' as the decimal mark that the parsing from method expects. For
     * w=h=t=1 and x=0.5 the first row is "[1.000000,0,0,0".
     */
    UIMediaData from(ITALCapture.OverlayFileParam param,String uri)
    {
        UIMediaData item = new UIMediaData(uri);
        item.setProperty("matrix",String.format(Locale.US,"[%f,0,0,0; 0,%f,0,0; 0,0,%f,0; %f,%f,%f,1]",param.w,param.h,param.t,param.x,param.y,param.z));
        item.setProperty("alpha",String.valueOf(param.alpha));
        item.setProperty("euler",String.format(Locale.US,"%f,%f,%f",param.raw,param.pitch,param.roll));
        item.setProperty("loopStream","1");
        item.setProperty("volume",String.valueOf(param.volume));
        return item;
    }
    /**
     * Reverses the other from method: it reads the diagonal and the first three fields of the last
     * row. Any missing property or bad number ends parsing at that point; fields already read keep
     * their parsed values and the rest keep what the OverlayFileParam constructor set.
     */
    ITALCapture.OverlayFileParam from(UIMediaData item)
    {
        ITALCapture.OverlayFileParam p = new ITALCapture.OverlayFileParam();
        try {
                 String matrix = item.getProperty("matrix");
                 String [] items = matrix.split(";");
            if(items.length >=4)
            {
                // The first row starts with '[', which substring(1) removes before the split.
                p.w = Float.parseFloat(items[0].substring(1).split(",")[0]);
                p.h = Float.parseFloat(items[1].split(",")[1]);
                p.t = Float.parseFloat(items[2].split(",")[2]);

                items = items[3].split(",");
                // Float.parseFloat trims the space left after each ';' split.
                p.x = Float.parseFloat(items[0] );
                p.y = Float.parseFloat(items[1] );
                p.z = Float.parseFloat(items[2] );
            }
                items = item.getProperty("euler").split(",");
            if(items.length >=3)
            {
                p.raw = Float.parseFloat(items[0]);
                p.pitch = Float.parseFloat(items[1]);
                p.roll = Float.parseFloat(items[2]);
            }
            p.volume = Float.parseFloat(item.getProperty("volume"));
            p.alpha = Float.parseFloat(item.getProperty("alpha"));
        }catch (Exception e )
        {
            //do nothing.
        }
        return p;
    }

    @Override
    public IOverlayFile getCameraOverlay()
    {
        // Wraps the shared camera parameters with ID 0.
        return new OverlayFile(mUipublisher,m_camear_params);
    }

    @Override
    public IOverlayFile addOverlayFile(String name, OverlayFileParam param)
    {
        return new OverlayFile(mUipublisher,name,param);
    }


    @Override
    public int setOverlayConfigFileName(String fileName){
        // m_jshandler is null after destory, so this and setOverlayMediafileFolder must be called
        // before it.
        return m_jshandler.setOverlayConfigFileName(fileName);
    }

    @Override
    public int setOverlayMediafileFolder(String folder){
        return m_jshandler.setOverlayMediafileFolder(folder);
    }

}
