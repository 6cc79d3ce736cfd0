// Stand-in for ExoPlayer 2 (exoplayer-smoothstreaming), not served.
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultSsChunkSource {
    private DefaultSsChunkSource() {}

    public static final class Factory {
        /**
         * The data source factory is dropped here, unlike ExoPlayer, whose Factory keeps it to
         * load SmoothStreaming chunks.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}
