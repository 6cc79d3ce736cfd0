/*
 * Wraps the native UIPlayer behind the ITALPlayer interface. Setup, playback, volume and surface
 * calls go straight to the native player. The native callbacks become Handler messages that fan
 * out to the registered status and error listeners. Each callback posts a message whose what is
 * one of the STATE_ constants; the handler records that value in mCurrentState and calls the
 * matching listener method, and play() reads mCurrentState to decide whether to stop first. A
 * SurfaceHolder callback re-attaches or detaches the render surface as the SurfaceView's surface
 * is created and destroyed. After destroy() the native reference is null, and each method that
 * checks it logs and returns.
 */
package com.garrora.mediasdk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.HashSet;

public class TALPlayer implements ITALPlayer {

    private static final String TAG = "TALPlayer";

    /**
     * Message codes for the dispatch handler. The native callbacks post the same values as
     * literals: for example, onTsStart posts 1, which is STATE_START, and onTsStop posts 2, which
     * is STATE_STOP. STATE_IDEL is only the initial value and is never posted.
     */
    private static final int STATE_IDEL = 0;
    private static final int STATE_START = 1;
    private static final int STATE_STOP = 2;
    private static final int STATE_START_BUFFERING = 3;
    private static final int STATE_STOP_BUFFERING = 4;
    private static final int STATE_NETWORK_CONNECTED = 5;
    private static final int STATE_FIRST_PACKET = 6;
    private static final int STATE_VIDEO_SIZE = 7;
    private static final int STATE_ERROR = 8;

    private UIPlayer mUiplayer;

    private SurfaceView mSurfaceView;
    private Surface mSurface;

    /**
     * Volume sent to the native player on unmute. It stays 0 until the first play() sets it, so
     * mute(false) before any play() sends volume 0.
     */
    private int volume =0;
    /**
     * Kept so that surfaceCreated can re-apply it to the native player each time a new surface
     * appears. It defaults to true.
     */
    private boolean m_clearWhenstop = true;

    /**
     * Sets, so adding an equal listener twice keeps one entry and that listener is notified once
     * per event.
     */
    private HashSet<OnStatusChangedListener> mOnStatusChangedListeners;
    private HashSet<OnErrorListener> mOnErrorListeners;
    private String mUrl;
    /**
     * Last message code the dispatch handler processed, or STATE_ERROR written directly by
     * onError. It starts at STATE_IDEL.
     */
    private int mCurrentState;
    private boolean isMuted;

    /**
     * Created while TALPlayer is being constructed, so it binds to the constructing thread's
     * Looper. That thread must have a Looper, and all listener calls run on it, whichever thread
     * the native player calls back on.
     */
    private Handler m_MessageDispatch = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            // no status listener set
            if (mOnStatusChangedListeners.size() == 0 && msg.what != STATE_ERROR) {
                // This return happens before mCurrentState is written. With no status listeners,
                // only errors update the state, so play() keeps seeing STATE_IDEL and skips its
                // stop-first step.
                Log.w(TAG, "the OnStatusChangedListener is not set");
                return false;
            }

            mCurrentState = msg.what;

            if (msg.what == STATE_START) {
                for (OnStatusChangedListener l : mOnStatusChangedListeners) {
                    l.onStarted();
                }

            } else if (msg.what == STATE_START_BUFFERING) {
                for (OnStatusChangedListener l : mOnStatusChangedListeners) {
                    l.onStartBuffering();
                }

            } else if (msg.what == STATE_STOP_BUFFERING) {
                for (OnStatusChangedListener l : mOnStatusChangedListeners) {
                    l.onStopBuffering();
                }

            } else if (msg.what == STATE_STOP) {
                for (OnStatusChangedListener l : mOnStatusChangedListeners) {
                    l.onStoped();
                }
            } else if (msg.what == STATE_NETWORK_CONNECTED) {
                for (OnStatusChangedListener l : mOnStatusChangedListeners) {
                    l.onNetworkConnected();
                }

            } else if (msg.what == STATE_FIRST_PACKET) {
                for (OnStatusChangedListener l : mOnStatusChangedListeners) {
                    l.onFirstPacket();
                }

            } else if (msg.what == STATE_VIDEO_SIZE) {
                // arg1 and arg2 carry the width and height that onVideoSize packed into the
                // message.
                for (OnStatusChangedListener l : mOnStatusChangedListeners) {
                    l.onVideoSize(msg.arg1, msg.arg2);
                }

            } else if (msg.what == STATE_ERROR) {

                // Error listeners are notified even when no status listener is registered. msg.obj
                // is null when the native code was not one of the mapped values.
                for (OnErrorListener l : mOnErrorListeners) {
                    l.onError((TALPlayerError)msg.obj);
                }
            }

            return false;
        }

    });

    public TALPlayer() {

        Log.w(TAG, "create iTALPlayer!");
        // Every callback method only logs and posts a message; all listener work happens later in
        // handleMessage on the handler's thread.
        mUiplayer = new UIPlayer(new UIPlayer.IPlayerCallback() {

            @Override
            public void onTsStart() {
                Log.w(TAG, "onTsStart()....");
                m_MessageDispatch.sendEmptyMessage(1);

            }

            @Override
            public void onStartBuffer() {
                Log.w(TAG, "onStartBuffer()....");
                m_MessageDispatch.sendEmptyMessage(3);

            }

            @Override
            public void onStopBuffer() {
                Log.w(TAG, "onStopBuffer()....");
                m_MessageDispatch.sendEmptyMessage(4);

            }

            @Override
            public void onTsStop() {
                Log.w(TAG, "onTsStop()....");
                m_MessageDispatch.sendEmptyMessage(2);

            }

            @Override
            public void onNetworkConnected() {
                Log.w(TAG, "onNetworkConnected()....");
                m_MessageDispatch.sendEmptyMessage(5);

            }

            @Override
            public void onFirstPacket() {
                Log.w(TAG, "onFirstPacket()....");
                m_MessageDispatch.sendEmptyMessage(6);
            }

            @Override
            public void onVideoSize(int width, int height) {
                Log.w(TAG, "onVideoSize(): " + width + " x " + height);
                Message msg = new Message();
                msg.what = STATE_VIDEO_SIZE;
                msg.arg1 = width;
                msg.arg2 = height;
                m_MessageDispatch.sendMessage(msg);
            }

            @Override
            public void onError(int error) {
                Log.w(TAG, "onError(int " + error + ")....");

                // The state is set here at once, and again to the same value when the handler
                // processes the message below.
                mCurrentState = STATE_ERROR;
                TALPlayerError TALError = null;
                // Maps native integer codes to TALPlayerError. Any other code, for example 5,
                // leaves TALError null, so error listeners receive null.
                switch (error) {
                    case 0:
                        TALError = TALPlayerError.TALMediaErrorNoError;
                        break;
                    case -1:
                        TALError = TALPlayerError.TALMediaErrorUnknown;
                        break;
                    case 1:
                        TALError = TALPlayerError.TALMediaErrorBadStream;
                        break;
                    case 2:
                        TALError = TALPlayerError.TALMediaErrorConnectStreamFailed;
                        break;
                    case 13:
                        TALError = TALPlayerError.TALMediaErrorInternalError;
                        break;
                    default:
                        break;
                }

                Message msg = new Message();
                msg.what = STATE_ERROR;
                msg.obj = TALError;
                m_MessageDispatch.sendMessage(msg);

            }

            @Override
            public void onEndOfSource() {
                Log.i(TAG, "onEndOfSource()......");
                // End of source is reported to error listeners as TALMediaErrorEndOfStream, not to
                // status listeners. mCurrentState becomes STATE_ERROR only once the handler
                // processes it.
                Message msg = new Message();
                msg.what = STATE_ERROR;
                msg.obj = TALPlayerError.TALMediaErrorEndOfStream;
                m_MessageDispatch.sendMessage(msg);
            }
        });

        mSurfaceView = null;
        mSurface = null;

        mOnStatusChangedListeners = new HashSet<OnStatusChangedListener>();
        mOnErrorListeners = new HashSet<OnErrorListener>();
        mUrl = null;
        mCurrentState = STATE_IDEL;
        isMuted = false;
    }

    /**
     * add the OnStatusChangedListener
     */
    @Override
    public void addStatusChangedListener(OnStatusChangedListener listener) {
        mOnStatusChangedListeners.add(listener);
    }

    /**
     * remove the added OnStatusChangedListener
     */
    @Override
    public void removeStatusChangedListener(OnStatusChangedListener listener) {
        mOnStatusChangedListeners.remove(listener);
    }

    /**
     * remove all the OnStatusChangedListener
     */
    @Override
    public void removeAllStatusChangedListeners() {
        // Calling removeAll with the set itself as argument empties it.
        mOnStatusChangedListeners.removeAll(mOnStatusChangedListeners);
    }

    /**
     * add the OnErrorListener
     */
    @Override
    public void addErrorListener(OnErrorListener listener) {
        mOnErrorListeners.add(listener);
    }

    /**
     * remove the added OnErrorListener
     */
    @Override
    public void removeErrorListener(OnErrorListener listener) {
        mOnErrorListeners.remove(listener);
    }

    /**
     * remove all the OnErrorListener
     */
    @Override
    public void removeAllErrorListeners() {
        mOnErrorListeners.removeAll(mOnErrorListeners);
    }

    /**
     * get the play surfaceView
     *
     * @return the SurfaceView last set on this player, or null
     */
    @Override
    public SurfaceView getPlaySurfaceView() {
        return mSurfaceView;
    }

    /**
     * set the play surfaceView
     *
     * @param surfaceView the SurfaceView used to render the video.
     */
    @Override
    public void setSurfaceView(SurfaceView surfaceView) {

        Log.i(TAG, "setSurfaceView()......");

        if (this.mUiplayer == null) {
            Log.e(TAG, "setSurfaceView(), invalid player.");
            return;
        }

        // Detaches this player's callback from the previous view, so that view's surface events no
        // longer reach the native player.
        if (mSurfaceView != null) {
            mSurfaceView.getHolder().removeCallback(surfaceHolderListener);
        }

        mSurfaceView = surfaceView;

        // add the surfaceListener to the SurfaceView
        mSurfaceView.getHolder().addCallback(surfaceHolderListener);

        // The Surface is captured here and handed to the native player immediately. surfaceCreated
        // re-sends this same object each time the holder creates a surface.
        mSurface = mSurfaceView.getHolder().getSurface();
        this.mUiplayer.setPreviewSurface(mSurface);
    }

    /**
     * set the url to play
     *
     * @param url the stream url to play.
     */
    @Override
    public void setURL(String url) {

        if (this.mUiplayer == null) {
            Log.e(TAG, "setURL(), invalid player.");
            return;
        }

        // A null or empty URL is only logged; mUrl and the native setup stay as they were.
        if (TextUtils.isEmpty(url)) {
            Log.w(TAG, "setURL():url is empty or null");

        } else {
            mUrl = url;
            this.mUiplayer.setup(url);
            Log.w(TAG, "setURL():setURL ok:" + url);

        }
    }

    /**
     * set the max cache time for player
     *
     * @param maxBufferingTime The max cache time, must be positive.
     */
    @Override
    public void setMaxBufferingTime(int maxBufferingTime) {

        if (this.mUiplayer == null) {
            Log.e(TAG, "setMaxBufferingTime(), invalid player.");
            return;
        }

        // Zero or negative values are ignored; positive values go to the native max cache time
        // unchanged.
        if (maxBufferingTime <= 0) {
            Log.w(TAG, "setMaxBufferingTime():illegal value");

        } else {
            Log.i(TAG, "setMaxBufferingTime = " + maxBufferingTime);
            this.mUiplayer.setMaxCacheTime(maxBufferingTime);
        }
    }

    /**
     * set the present cache time for player
     *
     * @param presentTime The min cache time, must be positive.
     */
    @Override
    public void setPresentTime(int presentTime) {

        if (this.mUiplayer == null) {
            Log.e(TAG, "setPresentTime(), invalid player.");
            return;
        }

        // Zero or negative values are ignored; positive values go to the native min cache time
        // unchanged.
        if (presentTime <= 0) {
            Log.w(TAG, "SetPresentTime():illegal value");

        } else {
            Log.i(TAG, "SetPresentTime = " + presentTime);
            this.mUiplayer.setMinCacheTime(presentTime);
        }
    }

    /**
     * start play URL stream
     */
    @Override
    public void play() {

        if (this.mUiplayer == null) {
            Log.e(TAG, "play(), invalid player.");
            return;
        }

        Log.w(TAG, "mCurrentState = " + mCurrentState);

        // player is not stoped, and not idel, stop it first
        if (mCurrentState != STATE_STOP && mCurrentState != STATE_IDEL) {
            // stop() does not change mCurrentState itself; it becomes STATE_STOP only after the
            // native onTsStop message is handled. So after a state such as STATE_START_BUFFERING
            // or STATE_ERROR, play() issues its own native stop before playing.
            this.mUiplayer.stop();
        }

        this.mUiplayer.play();
        Log.w(TAG, "uiPlay()....");

        // Every play() resets the volume to this level, and mute(false) restores it. A muted
        // player stays silent after play() until it is unmuted.
        volume = 999;
        mUiplayer.setVolume(isMuted ? 0 : volume);
    }

    /**
     * stop media stream
     */
    @Override
    public void stop() {

        if (this.mUiplayer == null) {
            Log.e(TAG, "stop(), invalid player.");
            return;
        }

        // Only the native player is told; mCurrentState changes when the resulting onTsStop
        // message reaches the handler.
        this.mUiplayer.stop();
        Log.w(TAG, "uiStop()......");
    }

    /**
     * destroy player
     */
    public void destroy() {
        if (this.mUiplayer == null) {
            Log.e(TAG, "destroy(), invalid player.");
            return;
        }

        Log.i(TAG, "destroy().......");
        // Once the native player is destroyed the reference is nulled. Every later method that
        // checks it just logs, and play() can no longer start playback on this instance.
        this.mUiplayer.destroy();
        mUiplayer = null;
    }

    /**
     * mute or not
     *
     * @param isMuted if isMuted, player is muted!
     */
    @Override
    public void mute(boolean isMuted) {
        if (this.mUiplayer == null) {
            Log.e(TAG, "mute(), invalid player.");
            return;
        }

        // Muting sends 0 without changing volume. Unmuting then restores the level play() set
        // (999), or 0 if play() has never run.
        if(isMuted)
        	this.mUiplayer.setVolume(0);
        else
        	 this.mUiplayer.setVolume(volume);
        // Recorded after the native call so that play() can keep a muted player at volume 0.
        this.isMuted = isMuted;
    }

    /**
     * check isMuted
     *
     * @return true is muted.
     */
    @Override
    public boolean isMuted() {
        return isMuted;
    }

    /**
     * to judge player status
     *
     * @return return is playing.
     */
    @Override
    public boolean isPlaying() {

        if (this.mUiplayer == null) {
            Log.e(TAG, "isPlaying(), invalid player.");
            return false;
        }

        return this.mUiplayer.IsPlaying();
    }

    /**
     * get media statistics for play
     *
     * @return PlayMediaStatistics return PlayMediaStatistics
     */
    @Override
    public PlayMediaStatistics[] getStatistics() {
        if (this.mUiplayer == null) {
            Log.e(TAG, "PlayMediaStatistics(), invalid player.");
            return null;
        }

        // The array comes straight from the native player; after destroy() this method returns
        // null instead.
        return this.mUiplayer.getStatistics();

    }
    /**
     * @param focus
     * whether the window is cleared when playback stops
     */
    @Override
    public void setClearWindowWhenStop(boolean focus) {
    	// Stored before the null check so surfaceCreated can re-apply it whenever a new surface is
    	// created.
    	this.m_clearWhenstop = focus;
        if (this.mUiplayer == null) {
            Log.e(TAG, "PlayMediaStatistics(), invalid player.");
            return ;
        }
        this.mUiplayer.SetClearWindowWhenStop(focus);
    }

    /**
     * Keeps the native player's render target in step with the lifetime of the SurfaceView's
     * surface.
     */
    private SurfaceHolder.Callback surfaceHolderListener = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.i(TAG, "surfaceCreated()......");

            if (mUiplayer == null) {
                Log.e(TAG, "surfaceCreated(), invalid player.");
                return;
            }

            // Re-sends the Surface captured in setSurfaceView together with the clear-on-stop
            // flag, because surfaceDestroyed may have set the native target to null.
            mUiplayer.setPreviewSurface(mSurface);
            mUiplayer.SetClearWindowWhenStop(m_clearWhenstop);

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {

            // Size and format changes are only logged; the native player is not told about them.
            Log.i(TAG, "surfaceChanged()......setPreviewSurface()");

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

            Log.i(TAG, "surfaceDestroyed()......");

            if (mUiplayer == null) {
                Log.e(TAG, "surfaceDestroyed(), invalid player.");
                return;
            }

            // Clearing mSurfaceView makes getPlaySurfaceView return null until setSurfaceView runs
            // again, while mSurface is kept for a later surfaceCreated.
            mSurfaceView = null;

            //release window
            mUiplayer.setPreviewSurface(null);
        }
    };

}
