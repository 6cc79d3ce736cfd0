// Stand-in for ExoPlayer 2 (exoplayer-core), not served.
package com.google.android.exoplayer2;

public interface RenderersFactory {
}
