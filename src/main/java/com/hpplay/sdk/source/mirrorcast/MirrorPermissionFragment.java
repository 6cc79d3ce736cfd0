/*
 * Headless fragment that asks the system for screen capture and, once capture is granted, starts
 * ScreenCastService with the target and the encoding settings. The grant is kept in static fields,
 * because ScreenEncoder reads resultCode, resultData and playerListener straight from this class.
 * The encoder captures the listener when it is built, so the listener must be set before mirroring
 * starts.
 */
package com.hpplay.sdk.source.mirrorcast;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.browse.data.BrowseInfo;

/**
 * 无界面的 Fragment：申请录屏权限，获准后启动 ScreenCastService 开始镜像
 */
public class MirrorPermissionFragment extends Fragment {
    private static final String TAG = "MirrorPermission";
    private static final int REQUEST_CAPTURE = 1001;

    static int resultCode;
    static Intent resultData;
    static ILelinkPlayerListener playerListener;

    private BrowseInfo target;

    public static MirrorPermissionFragment newInstance(int width, int height, int bitrate, boolean audioEnabled) {
        MirrorPermissionFragment fragment = new MirrorPermissionFragment();
        fragment.setArguments(buildArguments(width, height, bitrate, audioEnabled));
        return fragment;
    }

    /**
     * Stores width, height, bitrate and the audio switch under MirrorManagerImpl's keys. These
     * become extras of the service start intent.
     */
    private static Bundle buildArguments(int width, int height, int bitrate, boolean audioEnabled) {
        Bundle args = new Bundle();
        args.putInt(MirrorManagerImpl.widthResolutionKey, width);
        args.putInt(MirrorManagerImpl.heightResolutionKey, height);
        args.putInt(MirrorManagerImpl.bitrateKey, bitrate);
        args.putBoolean(MirrorManagerImpl.audioOnoffKey, audioEnabled);
        return args;
    }

    public void updateArguments(int width, int height, int bitrate, boolean audioEnabled) {
        Bundle args = getArguments();
        if (args == null) {
            setArguments(buildArguments(width, height, bitrate, audioEnabled));
        } else {
            // putAll overwrites the four settings in the existing bundle rather than replacing the
            // bundle.
            args.putAll(buildArguments(width, height, bitrate, audioEnabled));
        }
    }

    public void setPlayerListener2(ILelinkPlayerListener listener) {
        playerListener = listener;
    }

    public void requestScreenCapture(BrowseInfo target) {
        this.target = target;
        // The fragment must be attached, because getActivity supplies the system service.
        MediaProjectionManager manager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int code, Intent data) {
        super.onActivityResult(requestCode, code, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // A refusal, or missing data, is reported as MIRROR_ERROR_PREPARE with -911, the same pair
        // ScreenCastThread uses when connecting fails.
        if (code != Activity.RESULT_OK || data == null) {
            LeLog.d(TAG, "screen capture refused");
            if (playerListener != null) {
                playerListener.onError(ILelinkPlayerListener.MIRROR_ERROR_PREPARE, -911);
            }
            return;
        }
        // These are saved before the service starts, so that ScreenEncoder.prepare can later build
        // the projection from them.
        resultCode = code;
        resultData = data;
        Bundle args = getArguments();
        Intent intent = new Intent(getActivity(), ScreenCastService.class);
        intent.putExtra(ScreenCastService.EXTRA_MIRROR_SWITCH, ScreenCastService.ACTION_START);
        intent.putExtra(ScreenCastService.EXTRA_BROWSER_INFO, target);
        if (args != null) {
            intent.putExtras(args);
        }
        getActivity().startService(intent);
    }
}
