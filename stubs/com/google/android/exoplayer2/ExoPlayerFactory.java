// Stand-in for ExoPlayer 2 (exoplayer-core), not served: builds the stand-in SimpleExoPlayer.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {}

    public static SimpleExoPlayer newSimpleInstance(
            RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl) {
        // Track selector and load control are ignored.
        return new SimpleExoPlayer(
                renderersFactory instanceof DefaultRenderersFactory ? ((DefaultRenderersFactory) renderersFactory).context : null);
    }
}
