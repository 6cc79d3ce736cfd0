/*
 * Controls a receiver over plain HTTP. Each command runs on a private HandlerThread one at a time
 * in call order, and its Result runs on the main thread with the reply, or null on failure. While
 * playing, positionTask queues a GET /scrub every second and turns each reply into a position or
 * completion callback. The caller's thread, the worker and the main thread all read or write
 * playing.
 */
package com.hpplay.sdk.source.player;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * 乐播协议连接上的播放器：/play、/rate、/scrub、/stop、/volume 请求，播放中每秒查询 /scrub 进度
 */
public class LelinkProtocolPlayer extends LelinkPlayer {
    private static final String TAG = "LelinkProtocolPlayer";

    private final String host;
    private final int port;
    private HandlerThread thread;
    private Handler worker;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ILelinkPlayerListener playerListener;
    private LelinkPlayerInfo playerInfo;
    private volatile boolean playing;

    public LelinkProtocolPlayer(Context context, String host, int port) {
        this.context = context;
        this.host = host;
        this.port = port;
        thread = new HandlerThread("LelinkPlayer");
        thread.start();
        worker = new Handler(thread.getLooper());
    }

    private String request(String method, String path, String body) {
        HttpURLConnection conn = null;
        try {
            // Connect and read each time out after 3 s, so an unreachable receiver fails the
            // command instead of holding the worker.
            conn = (HttpURLConnection) new URL("http", host, port, path).openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.setRequestMethod(method);
            conn.setRequestProperty("User-Agent", "HappyCast3,1");
            // A body is sent as UTF-8 text/parameters, the format start uses for its
            // Content-Location lines.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "text/parameters");
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(body.getBytes("utf-8"));
                }
            }
            // Any status other than 200 counts as failure. Any 200 reply counts as success,
            // whatever its body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream is = conn.getInputStream()) {
                byte[] b = new byte[1024];
                int n;
                while ((n = is.read(b)) > 0) {
                    out.write(b, 0, n);
                }
            }
            return out.toString("utf-8");
        } catch (Exception e) {
            LeLog.w(TAG, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Callback for one command, run on the main thread with the current listener and the reply, or
     * with null when the request failed.
     */
    private interface Result {
        void on(ILelinkPlayerListener listener, String response);
    }

    private void post(final String method, final String path, final String body, final Result result) {
        // After release, worker is null and commands are dropped.
        if (worker == null) {
            return;
        }
        worker.post(new Runnable() {
            @Override
            public void run() {
                final String response = request(method, path, body);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the result is delivered, so replies that
                        // arrive after release are dropped.
                        if (playerListener != null && result != null) {
                            result.on(playerListener, response);
                        }
                    }
                });
            }
        });
    }

    private final Runnable positionTask = new Runnable() {
        @Override
        public void run() {
            // The loop ends once stop, release or completion has cleared playing.
            if (!playing) {
                return;
            }
            // The /scrub request is queued on the same worker, behind any commands already
            // waiting.
            post("GET", "/scrub", null, new Result() {
                @Override
                public void on(ILelinkPlayerListener listener, String response) {
                    if (response == null) {
                        return;
                    }
                    double duration = value(response, "duration");
                    double position = value(response, "position");
                    // For example, duration 120.5 with position 120.5 reports completion and stops
                    // polling. Position 30.2 reports onPositionUpdate(120, 30), truncated to whole
                    // seconds.
                    if (duration > 0 && position >= duration) {
                        playing = false;
                        listener.onCompletion();
                    } else {
                        listener.onPositionUpdate((long) duration, (long) position);
                    }
                }
            });
            // Rescheduling does not wait for the reply, so a poll is queued every second until
            // playing is false.
            if (worker != null) {
                worker.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Reads "key: number" lines split on newlines, and trimming tolerates spaces and CR endings.
     * The first line whose key matches wins. A missing key or a number that will not parse gives
     * 0, and "position: 30.2" gives 30.2.
     */
    private static double value(String response, String key) {
        for (String line : response.split("\n")) {
            int i = line.indexOf(':');
            if (i > 0 && line.substring(0, i).trim().equals(key)) {
                try {
                    return Double.parseDouble(line.substring(i + 1).trim());
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    @Override
    public void play(LelinkPlayerInfo info) {
        playerInfo = info;
    }

    @Override
    public void setPlayerListener(ILelinkPlayerListener listener) {
        playerListener = listener;
    }

    @Override
    public void start() {
        if (playerInfo == null) {
            return;
        }
        // The receiver is always told to start at 0. A nonzero start position is applied by a
        // separate seek.
        String body = "Content-Location: " + playerInfo.getUrl() + "\nStart-Position: 0\n";
        post("POST", "/play", body, new Result() {
            @Override
            public void on(ILelinkPlayerListener listener, String response) {
                if (response != null) {
                    listener.onStart();
                } else {
                    listener.onError(ILelinkPlayerListener.PUSH_ERROR_INIT, -1);
                }
            }
        });
        // playing is set before the /play reply arrives, so polling starts even if play fails.
        playing = true;
        if (playerInfo.getStartPosition() > 0) {
            // Queued after /play on the single worker, so the seek goes out only after the play
            // request has finished.
            seek(playerInfo.getStartPosition());
        }
        if (worker != null) {
            // Removing the task first keeps a repeated start from running two poll loops.
            worker.removeCallbacks(positionTask);
            worker.postDelayed(positionTask, 1000);
        }
    }

    @Override
    public void pause() {
        // Pause and resume set the playback rate to 0 and 1.
        post("POST", "/rate?value=0.000000", null, new Result() {
            @Override
            public void on(ILelinkPlayerListener listener, String response) {
                if (response != null) {
                    listener.onPause();
                }
            }
        });
    }

    @Override
    public void resume() {
        post("POST", "/rate?value=1.000000", null, new Result() {
            @Override
            public void on(ILelinkPlayerListener listener, String response) {
                if (response != null) {
                    listener.onStart();
                }
            }
        });
    }

    @Override
    public void seek(final int s) {
        // The position is sent as whole seconds.
        post("POST", "/scrub?position=" + s, null, new Result() {
            @Override
            public void on(ILelinkPlayerListener listener, String response) {
                if (response != null) {
                    listener.onSeekComplete(s);
                }
            }
        });
    }

    @Override
    public void setVolume(final float v) {
        // Locale.US keeps a dot as the decimal separator, so 0.5 becomes /volume?volume=0.500000.
        post("POST", String.format(Locale.US, "/volume?volume=%.6f", v), null, new Result() {
            @Override
            public void on(ILelinkPlayerListener listener, String response) {
                if (response != null) {
                    listener.onVolumeChanged(v);
                }
            }
        });
    }

    @Override
    public void stop() {
        // Clearing playing stops the poll loop at its next run, before the /stop reply arrives.
        playing = false;
        post("POST", "/stop", null, new Result() {
            @Override
            public void on(ILelinkPlayerListener listener, String response) {
                if (response != null) {
                    listener.onStop();
                }
            }
        });
    }

    @Override
    public void reset() {
        stop();
        playerInfo = null;
    }

    @Override
    public void halt() {
        stop();
    }

    @Override
    public void release() {
        playing = false;
        if (worker != null) {
            // Drops queued commands and the pending poll before the thread quits.
            worker.removeCallbacksAndMessages(null);
            worker = null;
        }
        if (thread != null) {
            thread.quitSafely();
            thread = null;
        }
        // Clearing the listener makes results already posted to the main thread skip their
        // callbacks.
        playerListener = null;
    }
}
