// Stand-in for ExoPlayer 2 (exoplayer-dash), not served: a DASH source, opened by the stand-in player as a plain uri.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class DashMediaSource extends BaseMediaSource {
    private DashMediaSource(Uri uri) {
        super(uri);
    }

    public static final class Factory {
        /**
         * Both factories ignored; the library loads manifest and chunks through them.
         */
        public Factory(DefaultDashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
        }

        public DashMediaSource createMediaSource(Uri manifestUri) {
            return new DashMediaSource(manifestUri);
        }
    }
}
