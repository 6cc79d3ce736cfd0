// Stand-in for ExoPlayer 2 (exoplayer-core), not served: keeps the context the stand-in player plays with.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {
    final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }
}
