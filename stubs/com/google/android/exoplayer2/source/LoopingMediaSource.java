// Stand-in for ExoPlayer 2 (exoplayer-core), not served: plays its child source over and over.
package com.google.android.exoplayer2.source;

public final class LoopingMediaSource extends BaseMediaSource {
    public LoopingMediaSource(MediaSource childSource) {
        // A child that is not a stub source throws ClassCastException.
        super(((BaseMediaSource) childSource).getUri());
    }

    @Override
    public boolean isLooping() {
        return true;
    }
}
