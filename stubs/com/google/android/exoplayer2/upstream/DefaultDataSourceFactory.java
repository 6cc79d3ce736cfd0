// Stand-in for ExoPlayer 2 (exoplayer-core), not served: loading is left to android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    /**
     * All three arguments are ignored, unlike ExoPlayer, which builds its data sources from them.
     */
    public DefaultDataSourceFactory(Context context, String userAgent, TransferListener listener) {
    }
}
