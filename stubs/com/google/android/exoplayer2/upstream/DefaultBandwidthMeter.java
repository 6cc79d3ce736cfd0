// Stand-in for ExoPlayer 2 (exoplayer-core), not served: measures nothing.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {
}
