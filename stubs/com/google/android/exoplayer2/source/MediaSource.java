// Stand-in for ExoPlayer 2 (exoplayer-core), not served: a media source the player is prepared with.
package com.google.android.exoplayer2.source;

import android.os.Handler;

public interface MediaSource {
    final class MediaPeriodId {
    }

    void addEventListener(Handler handler, MediaSourceEventListener eventListener);
}
