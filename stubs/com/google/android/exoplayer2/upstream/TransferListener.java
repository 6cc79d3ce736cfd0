// Stand-in for ExoPlayer 2 (exoplayer-core), not served.
package com.google.android.exoplayer2.upstream;

/**
 * Declares no transfer callbacks, unlike ExoPlayer's listener.
 */
public interface TransferListener {
}
