// Stand-in for ExoPlayer 2 (exoplayer-core), not served: type of Player.EventListener.onTracksChanged.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
