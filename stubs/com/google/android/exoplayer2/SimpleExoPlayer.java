// Stand-in for ExoPlayer 2 (exoplayer-core), not served: SimpleExoPlayer playing through android.media.MediaPlayer,
// with ExoPlayer's states and events (BUFFERING on prepare, READY once prepared, ENDED at the end, IDLE on stop or error).
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer {

    private final Context context;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long pendingSeekMs;
    private PlaybackParameters playbackParameters = new PlaybackParameters(1f, 1f);
    private SurfaceHolder surfaceHolder;

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mediaPlayer != null) mediaPlayer.setDisplay(null);
        }
    };

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        if (surfaceHolder != null) surfaceHolder.removeCallback(surfaceCallback);
        surfaceHolder = surfaceView == null ? null : surfaceView.getHolder();
        if (surfaceHolder == null) return;
        surfaceHolder.addCallback(surfaceCallback);
        if (mediaPlayer != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        releaseMediaPlayer();
        pendingSeekMs = 0;
        // A MediaSource not built from these stubs fails here with ClassCastException, where the
        // library's player accepts any MediaSource implementation.
        BaseMediaSource source = (BaseMediaSource) mediaSource;
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setLooping(source.isLooping());
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (pendingSeekMs > 0) mp.seekTo((int) pendingSeekMs);
            applyPlaybackParameters();
            for (EventListener listener : listeners) {
                // Listeners get an empty timeline and a null manifest, unlike the library;
                // onTracksChanged, onLoadingChanged and onPositionDiscontinuity are never called
                // by this stub.
                listener.onTimelineChanged(Timeline.EMPTY, null, TIMELINE_CHANGE_REASON_PREPARED);
            }
            if (playWhenReady) mp.start();
            setPlaybackState(STATE_READY);
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) setPlaybackState(STATE_BUFFERING);
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) setPlaybackState(STATE_READY);
            return false;
        });
        player.setOnSeekCompleteListener(mp -> {
            for (EventListener listener : listeners) listener.onSeekProcessed();
        });
        player.setOnCompletionListener(mp -> setPlaybackState(STATE_ENDED));
        player.setOnErrorListener((mp, what, extra) -> {
            onError(new IOException("MediaPlayer error " + what + ", " + extra));
            return true;
        });
        setPlaybackState(STATE_BUFFERING);
        try {
            if (context != null) {
                player.setDataSource(context, source.getUri());
            } else {
                player.setDataSource(source.getUri().toString());
            }
            if (surfaceHolder != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                player.setDisplay(surfaceHolder);
            }
            player.prepareAsync();
        } catch (IOException e) {
            onError(e);
        } catch (RuntimeException e) {
            onError(new IOException(e.getMessage(), e));
        }
    }

    private void onError(IOException cause) {
        releaseMediaPlayer();
        ExoPlaybackException error = ExoPlaybackException.createForSource(cause);
        for (EventListener listener : listeners) listener.onPlayerError(error);
        setPlaybackState(STATE_IDLE);
    }

    private void setPlaybackState(int state) {
        if (playbackState == state) return;
        playbackState = state;
        for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, state);
    }

    private void applyPlaybackParameters() {
        // Below Android M speed and pitch are never applied, while the library's player changes
        // playback speed on every Android version.
        if (!prepared || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        if (playbackParameters.speed == 1f && playbackParameters.pitch == 1f) return;
        // Setting the params starts MediaPlayer, so it is paused again unless it should play.
        boolean playing = mediaPlayer.isPlaying();
        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams()
                .setSpeed(playbackParameters.speed).setPitch(playbackParameters.pitch));
        if (!playing) mediaPlayer.pause();
    }

    private void releaseMediaPlayer() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        if (prepared && playbackState != STATE_ENDED) {
            if (playWhenReady) mediaPlayer.start(); else if (mediaPlayer.isPlaying()) mediaPlayer.pause();
        }
        for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        if (!prepared) {
            pendingSeekMs = positionMs;
            return;
        }
        mediaPlayer.seekTo((int) positionMs);
        if (playbackState == STATE_ENDED) {
            if (playWhenReady) mediaPlayer.start();
            setPlaybackState(STATE_READY);
        }
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters == null ? new PlaybackParameters(1f, 1f) : playbackParameters;
        applyPlaybackParameters();
        // Listeners hear the value on every call, even when it is unchanged or was not applied
        // below Android M; the library notifies only when the parameters change.
        for (EventListener listener : listeners) listener.onPlaybackParametersChanged(this.playbackParameters);
    }

    @Override
    public void stop() {
        stop(false);
    }

    @Override
    public void stop(boolean reset) {
        pendingSeekMs = reset ? 0 : getCurrentPosition();
        releaseMediaPlayer();
        setPlaybackState(STATE_IDLE);
    }

    @Override
    public void release() {
        releaseMediaPlayer();
        if (surfaceHolder != null) surfaceHolder.removeCallback(surfaceCallback);
        listeners.clear();
    }

    @Override
    public long getDuration() {
        if (!prepared) return C.TIME_UNSET;
        int duration = mediaPlayer.getDuration();
        return duration < 0 ? C.TIME_UNSET : duration;
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : pendingSeekMs;
    }
}
