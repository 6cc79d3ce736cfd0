/*
 * Screen-mirroring manager, kept as one shared instance, that stores capture settings and the
 * player listener until startMirror hands them to a headless permission fragment on the given
 * activity, which then requests screen capture for the target device. The fragment is found by tag
 * or added once, so repeated starts reuse it with fresh values. Settings must be set before
 * startMirror, because they are copied into the fragment at that point. Stopping goes through a
 * service intent rather than the fragment, and it needs setContext to have been called.
 */
package com.hpplay.sdk.source.mirrorcast;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.hpplay.common.utils.ScreenUtil;
import com.hpplay.sdk.source.api.ILelinkMirrorManager;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.browse.data.BrowseInfo;

public class MirrorManagerImpl implements ILelinkMirrorManager {
    private static final String tag = "MirrorManagerImpl";
    private static MirrorManagerImpl instance;
    protected static final String widthResolutionKey = "width_resolution_key";
    protected static final String heightResolutionKey = "height_resolution_key";
    protected static final String bitrateKey = "bitrate_key";
    protected static final String audioOnoffKey = "audio_onoff_key";

    private ILelinkPlayerListener playerListener;
    private Context context;
    private BrowseInfo target;
    /**
     * Default equals bitrate level 5, 4,194,304.
     */
    private int bitrate = 4 * 1024
            * 1024;
    /**
     * Defaults match resolution level 2.
     */
    private int width = 720;
    private int height = 1280;
    private boolean audioEnabled = false;

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized MirrorManagerImpl getInstance() {
        if (null == instance) {
            instance = new MirrorManagerImpl();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setPlayerListener(ILelinkPlayerListener listener) {
        this.playerListener = listener;
    }

    @Override
    public void setAudioEnable(boolean isAudioEnable) {
        this.audioEnabled = isAudioEnable;
    }

    @Override
    public void setResolutionLevel(int level) {

        // Levels other than 1 to 3 keep the current size. Level 3 reads the screen size through
        // the stored context, so setContext must come first.
        if (1 == level) {
            width = 1080;
            height = 1920;
        } else if (2 == level) {
            width = 720;
            height = 1280;
        } else if (3 == level) {
            width = ScreenUtil.getScreenWidth(context);
            height = ScreenUtil.getScreenHeight(context);
        }
    }

    @Override
    public void setBitrateLevel(int level) {
        // Levels 4, 5 and 6 give 7, 4 and 1 times 1024 squared; for example, 6 gives 1,048,576.
        // Any other level keeps the previous bitrate.
        if (4 == level) {
            bitrate = 7 * 1024 * 1024;
        } else if (5 == level) {
            bitrate = 4 * 1024 * 1024;
        } else if (6 == level) {
            bitrate = 1 * 1024 * 1024;
        }
    }

    @Override
    public void startMirror(Activity activity, BrowseInfo target) {
        this.target = target;
        // A null target and an API level below 21 report the same error pair and return before any
        // fragment work. Nothing is reported when no listener is set.
        if (this.target == null) {
            if (null != playerListener) {
                playerListener.onError(-900, -901);
            }
            return;
        } 
        else if (Build.VERSION.SDK_INT < 21) {
            if (null != playerListener) {
                playerListener.onError(-900, -901);
            }
            return;
        }

        // Stop whatever is still running before starting a new mirror
        if (AudioBookCache.current != null) {
            AudioBookCache.current.stop();
            AudioBookCache.current = null;
        }
        MirrorPermissionFragment fragment = attachFragment(activity);
        fragment.requestScreenCapture(this.target);
    }

    private MirrorPermissionFragment attachFragment(Activity activity) {
        MirrorPermissionFragment fragment = findFragment(activity);
        boolean isNewlyCreated = fragment == null;
        if (isNewlyCreated) {
            fragment = MirrorPermissionFragment.newInstance(width, height, bitrate, audioEnabled);
            FragmentManager fragmentManager = activity.getFragmentManager();
            fragmentManager.beginTransaction().add(fragment, "MirrorPermissionFragment")
                    .commitAllowingStateLoss();
            // Runs the add right away, so the fragment is attached before requestScreenCapture is
            // called on it.
            fragmentManager.executePendingTransactions();
        } else {
            fragment.updateArguments(width, height, bitrate, audioEnabled);
        }
        // Set on every start, so the fragment reports to the most recently set listener.
        fragment.setPlayerListener2(playerListener);
        return fragment;
    }

    private MirrorPermissionFragment findFragment(Activity activity) {
        return (MirrorPermissionFragment) activity.getFragmentManager()
                .findFragmentByTag("MirrorPermissionFragment");
    }

    @Override
    public void stopMirror() {
        Intent ints = new Intent(context, ScreenCastService.class);
        // The stop request is sent to the service as a switch extra with value 1.
        ints.putExtra(ScreenCastService.EXTRA_MIRROR_SWITCH, 1);
        context.startService(ints);
    }

    @Override
    public void release() {
    }

}
