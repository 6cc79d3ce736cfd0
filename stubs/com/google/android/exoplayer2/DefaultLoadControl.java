// Stand-in for ExoPlayer 2 (exoplayer-core), not served: buffering is left to android.media.MediaPlayer.
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
}
