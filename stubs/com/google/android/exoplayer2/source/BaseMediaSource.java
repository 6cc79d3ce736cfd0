// Stand-in for ExoPlayer 2 (exoplayer-core), not served: base of the stand-in sources; holds the uri
// the stand-in SimpleExoPlayer opens with android.media.MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

public abstract class BaseMediaSource implements MediaSource {
    private final Uri uri;

    protected BaseMediaSource(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isLooping() {
        return false;
    }

    // MediaPlayer reports no load events; failures reach Player.EventListener.onPlayerError.
    @Override
    public void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
    }
}
