/*
 * Turns the captured screen into an H.264 stream. prepare builds a MediaProjection from the grant
 * stored in MirrorPermissionFragment, configures an encoder with surface input, and mirrors the
 * screen into that surface through a virtual display. encode then gives the codec to a
 * VideoEncoder that drains the output onto the data socket on the calling thread. release tears
 * this down in order, from the drain to the projection.
 */
package com.hpplay.sdk.source.mirrorcast;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.view.Surface;

import com.hpplay.common.utils.LeLog;
import com.hpplay.common.utils.ScreenUtil;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.browse.data.BrowseInfo;

import java.io.FileOutputStream;

/**
 * 录屏编码：MediaProjection 的虚拟屏输出到 H.264 编码器，由 VideoEncoder 取出编码数据发往电视
 */
public class ScreenEncoder {
    private static final String TAG = "ScreenEncoder";
    private static final String MIME = "video/avc";

    private final Context context;
    private final BrowseInfo browseInfo;
    private final int bitrate;
    private final int width;
    private final int height;
    private final ILelinkPlayerListener playerListener;
    private MediaProjection projection;
    private MediaCodec codec;
    private VirtualDisplay display;
    private VideoEncoder videoEncoder;
    private volatile boolean released;

    public ScreenEncoder(Context context, BrowseInfo browseInfo, int bitrate, int width, int height) {
        this.context = context;
        this.browseInfo = browseInfo;
        // Non-positive settings fall back to 4 × 1024 × 1024 = 4,194,304 bit/s and a 720×1280
        // frame.
        this.bitrate = bitrate > 0 ? bitrate : 4 * 1024 * 1024;
        this.width = width > 0 ? width : 720;
        this.height = height > 0 ? height : 1280;
        // The listener is read once here, so a later setPlayerListener2 call does not reach this
        // encoder.
        this.playerListener = MirrorPermissionFragment.playerListener;
    }

    public Context getContext() {
        return context;
    }

    public BrowseInfo getBrowseInfo() {
        return browseInfo;
    }

    public ILelinkPlayerListener getPlayerListener() {
        return playerListener;
    }

    /**
     * 准备录屏和编码器，失败返回 false
     */
    public boolean prepare() {
        try {
            MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            // resultData stays null until capture is granted, so prepare fails instead of asking
            // for a projection.
            if (manager == null || MirrorPermissionFragment.resultData == null) {
                return false;
            }
            projection = manager.getMediaProjection(MirrorPermissionFragment.resultCode, MirrorPermissionFragment.resultData);
            if (projection == null) {
                return false;
            }
            MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            // Thirty frames per second, with a key frame every second.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The input surface must be created after configure and before start, as MediaCodec
            // requires.
            Surface surface = codec.createInputSurface();
            // Renders the screen at the encoded size straight into the codec's surface.
            display = projection.createVirtualDisplay("ScreenCast", width, height, 1,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, surface, null, null);
            codec.start();
            return true;
        } catch (Exception e) {
            LeLog.w(TAG, e);
            return false;
        }
    }

    /**
     * 在当前线程上取编码数据写入 out，直到 release
     */
    public void encode(String deviceId, FileOutputStream out, Handler handler) {
        // Returns at once after release, or when no codec exists.
        if (released || codec == null) {
            return;
        }
        videoEncoder = new VideoEncoder(deviceId, false, width, height,
                ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context), out, handler);
        videoEncoder.drainEncoder(codec, false, 2);
    }

    public void release() {
        // Set first, so an encode call that has not started yet returns without draining.
        released = true;
        if (videoEncoder != null) {
            // The drain stops before the display and codec go away. Display, codec and projection
            // are nulled, so a second release skips them.
            videoEncoder.release();
        }
        if (display != null) {
            display.release();
            display = null;
        }
        if (codec != null) {
            try {
                // stop throws if the codec is not running. The exception is caught so that release
                // still happens.
                codec.stop();
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
            codec.release();
            codec = null;
        }
        if (projection != null) {
            projection.stop();
            projection = null;
        }
    }
}
