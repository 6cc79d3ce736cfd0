// Stand-in for ExoPlayer 2 (exoplayer-core), not served.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection {
    private AdaptiveTrackSelection() {}

    public static final class Factory implements TrackSelection.Factory {
        /**
         * Ignored; no adaptive track switching happens.
         */
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
