// Stand-in for ExoPlayer 2 (exoplayer-core), not served: the timeline type handed to Player.EventListener.
package com.google.android.exoplayer2;

public abstract class Timeline {
    public static final Timeline EMPTY = new Timeline() {};
}
