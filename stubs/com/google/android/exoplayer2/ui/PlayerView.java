// Stand-in for ExoPlayer 2 (exoplayer-ui), not served: PlayerView as a FrameLayout holding the video surface under
// its layout children; children with the ids exo_play / exo_pause start and pause the player, as ExoPlayer's controller does.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {
    private final SurfaceView surfaceView;
    private Player player;
    private int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
    private Bitmap defaultArtwork;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(Player player) {
        if (this.player instanceof SimpleExoPlayer) ((SimpleExoPlayer) this.player).setVideoSurfaceView(null);
        this.player = player;
        if (player instanceof SimpleExoPlayer) ((SimpleExoPlayer) player).setVideoSurfaceView(surfaceView);
        bindControl("exo_play", true);
        bindControl("exo_pause", false);
    }

    private void bindControl(String idName, boolean playWhenReady) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        View control = id == 0 ? null : findViewById(id);
        if (control != null) {
            control.setOnClickListener(v -> {
                if (player != null) player.setPlayWhenReady(playWhenReady);
            });
        }
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void setResizeMode(int resizeMode) {
        // Only stored; the surface always fills the view, unlike the library, which sizes the
        // video frame by this mode.
        this.resizeMode = resizeMode;
        requestLayout();
    }

    public Bitmap getDefaultArtwork() {
        return defaultArtwork;
    }

    public void setDefaultArtwork(Bitmap defaultArtwork) {
        // Never drawn here; the library shows it when the media has no video.
        this.defaultArtwork = defaultArtwork;
    }
}
