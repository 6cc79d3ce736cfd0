/*
 * Plays a live stream through the TAL media player while rotating over lines supplied by the SDK
 * configuration. play stores the requested URL, then a scheduler runs SwitchLineTask every period
 * seconds. Each run rebuilds playUrl from the next line's base URL plus the last path segment of
 * the request, restarts the player and reports the switch. Rotation ends once buffering has
 * finished and the received video bytes reach the configured threshold, checked on buffering end
 * and by a one-second heartbeat, or once every line has been tried and playback is back on the
 * first. Player errors schedule a retry on the surface's thread, which also re-arms rotation; stop
 * shuts both schedulers down.
 */
package com.cytato.liveclass.utils;

import android.util.Log;
import android.view.SurfaceView;

import com.orhanobut.logger.Logger;
import com.garrora.mediasdk.ITALPlayer;
import com.garrora.mediasdk.TALMediaFactory;
import com.cytato.liveclass.entity.SDKInfo;
import com.cytato.liveclass.manager.LiveClassManager;
import com.cytato.liveclass.manager.ReportManager;
import com.cytato.liveclass.manager.XuedunReportManager;
import com.cytato.liveclass.service.LogApi;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Implementation for TALMediaFactory's help,it play stream URL,the request stream URL will be
 * converted.<br>
 *
 */
class TALMediaFactoryHelper implements IMediaPlayer {
    private static final String TAG = "TALMediaFactoryHelper";
    private final TALMediaFactory mTalMediaFactory;
    private ITALPlayer mTalPlayer;
    private final IMediaCallback callback;
    private static final int PLAYER_MAX_BUFFER_TIME = 3000000;

    private SurfaceView surfaceView;
    private String playUrl = "";
    private String url;
    private int playerID;
    private XuedunReportManager xuedunReportManager;
    private int reTryCount;
    private int status;
    private boolean isFirstPlay, isPlaySuccess;
    private XuedunReportManager.PlayerInfo playerInfo;
    private final boolean isSwitch;
    private final List<SDKInfo.DataBean.Line> lines;
    private boolean allowSwitch;
    /**
     * Position in lines of the next line to play. It advances after each switch and returns to 0
     * when rotation ends.
     */
    private int index;
    /**
     * Seconds between line switches, and also the delay before rotation resumes after an error
     * retry.
     */
    private final long period;
    private ScheduledExecutorService switchLineScheduledThreadPool;
    private ScheduledExecutorService heartBeatScheduledThreadPool;
    /**
     * Byte threshold compared with playerInfo.lastReceivedVideoBytes. Reaching it after a
     * buffering end counts as stable playback and stops rotation.
     */
    long videoRecvBytes;
    /**
     * previousLine and currentLine feed the before and after fields of reportSwitchline.
     */
    private SDKInfo.DataBean.Line previousLine;
    private SDKInfo.DataBean.Line currentLine;

    public TALMediaFactoryHelper(SurfaceView talSurfaceView, IMediaCallback callback) {
        this.callback = callback;
        surfaceView = talSurfaceView;
        playerID = talSurfaceView.getId();
        mTalMediaFactory = new TALMediaFactory();
        mTalMediaFactory.initMedia();

        String path = ZipUtils.SOURCE_FOLDER;
        Log.i(TAG, "path:" + path);
        mTalMediaFactory.setLogDirectory(path);
        mTalPlayer = mTalMediaFactory.createPlayer();
        addListenerToTalPlayer(mTalPlayer);
        mTalPlayer.setMaxBufferingTime(PLAYER_MAX_BUFFER_TIME);
        mTalPlayer.setSurfaceView(talSurfaceView);
        // Reports a channel login immediately, with an empty name and 0.
        callback.onLoginChannel("", 0);
        // The thresholds arrive as strings; Long.parseLong throws NumberFormatException on a
        // non-numeric value, and construction then fails.
        videoRecvBytes = Long.parseLong(LiveClassManager.getInstance().getSdkInfo().getData().getThreshold_video());
        period = Long.parseLong(LiveClassManager.getInstance().getSdkInfo().getData().getThreshold_time());
        isSwitch = LiveClassManager.getInstance().getSdkInfo().getData().isOn();
        lines = LiveClassManager.getInstance().getSdkInfo().getData().getLineInfo();
        isFirstPlay = true;
        xuedunReportManager = new XuedunReportManager();
        xuedunReportManager.reportLoadPlayer(playerID, mTalPlayer);
        // playerInfo is shared with XuedunReportManager; the listeners below write timing fields
        // into it that the manager reports.
        playerInfo = xuedunReportManager.getPlayerInfo();
    }

    private void addListenerToTalPlayer(ITALPlayer talPlayer) {
        talPlayer.addStatusChangedListener(new ITALPlayer.OnStatusChangedListener() {

            @Override
            public void onStarted() {
                playerInfo.startPlayTime = System.currentTimeMillis();
                // Posting through surfaceView delivers the callback on the view's UI thread,
                // whatever thread the player calls from.
                surfaceView.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPlaySucc(playUrl);
                    }
                });
            }

            @Override
            public void onStartBuffering() {
                xuedunReportManager.reportBufferNull(playerID);
            }

            @Override
            public void onStopBuffering() {
                xuedunReportManager.reportBufferPlay(playerID);
                // The first buffering end after loading only clears the start time, so the initial
                // load is never reported as a stall. Later ends report a duration only when a
                // start time was recorded.
                if (isFirstPlay) {
                    isFirstPlay = false;
                    playerInfo.startBufferingTime = 0;
                } else {
                    if (playerInfo.startBufferingTime > 0) {
                        playerInfo.bufferingTime = System.currentTimeMillis() - playerInfo.startBufferingTime;
                        xuedunReportManager.reportStopBuffering(playerID);
                        playerInfo.startBufferingTime = 0;
                    }
                }
                // The first buffering end after a (re)start marks playback as successful. If
                // enough bytes have already arrived, rotation stops here; otherwise the heartbeat
                // keeps checking every second.
                if (!isPlaySuccess) {
                    isPlaySuccess = true;
                    if (playerInfo != null && playerInfo.lastReceivedVideoBytes >= videoRecvBytes) {
                        switchLineScheduledThreadPool.shutdownNow();
                        Logger.d(playerInfo.lastReceivedVideoBytes);
                    }
                }
            }

            @Override
            public void onStoped() {
                surfaceView.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPlayStop(1, playUrl);
                    }
                });
            }

            @Override
            public void onVideoSize(int w, int h) {
            }

            @Override
            public void onNetworkConnected() {
            }

            @Override
            public void onFirstPacket() {
            }
        });
        talPlayer.addErrorListener(new ITALPlayer.OnErrorListener() {
            @Override
            public void onError(ITALPlayer.TALPlayerError talPlayerError) {
                // Null errors are ignored and trigger no retry.
                if (talPlayerError == null) {
                    return;
                }
                isPlaySuccess = false;
                LogUtils.getInstance().e(TAG, "Error:" + talPlayerError + reTryCount);
                // The retry runs 3000 ms later on the view's thread, leaving the player's callback
                // thread free.
                surfaceView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mTalPlayer == null) {
                            Logger.e("mTalPlayer is null");
                            return;
                        }
                        // A null player means destroy has run, and a shut-down heartbeat means
                        // stop has run; either way the retry is dropped.
                        if (heartBeatScheduledThreadPool == null || heartBeatScheduledThreadPool.isShutdown()) {
                            return;
                        }
                        // Shows the toast on retries 0, 5, 10 and so on, that is on the first
                        // retry and every fifth after it.
                        if (reTryCount % 5 == 0) {
                            ToastUtils.show(surfaceView.getContext(), "视频连接异常，正在重试中!");
                        }
                        reTryCount++;
                        tplay("retry");
                        // Replays the current playUrl, then re-arms rotation after period seconds.
                        // This happens only if switching is still allowed and no rotation is
                        // running; after a wrap, playback stays on the current line.
                        switchLineThreadPoolExcutor(period);
                    }
                }, 3000);
            }
        });
    }

    @Override
    public void play(final String playUrl) {
        this.url = playUrl;
        allowSwitch = true;
        index = 0;
        switchLineThreadPoolExcutor(0);
        heartBeatThreadPoolExcutor();
    }

    /**
     * Synchronized because it is reached both from play and from the error Runnable. A new pool is
     * created only when none is running. isPlaySuccess is reset so that the byte check waits for a
     * fresh buffering end.
     */
    private synchronized void switchLineThreadPoolExcutor(long delay) {
        if (allowSwitch && (switchLineScheduledThreadPool == null || switchLineScheduledThreadPool.isShutdown())) {
            isPlaySuccess = false;
            switchLineScheduledThreadPool = Executors.newScheduledThreadPool(2);
            final SwitchLineTask switchLineTask = new SwitchLineTask();
            switchLineScheduledThreadPool.scheduleAtFixedRate(switchLineTask, delay, period, TimeUnit.SECONDS);
        }
    }

    private void heartBeatThreadPoolExcutor() {
        heartBeatScheduledThreadPool = Executors.newScheduledThreadPool(1);
        HeartBeatLineTask heartBeatLineTask = new HeartBeatLineTask();
        heartBeatScheduledThreadPool.scheduleAtFixedRate(heartBeatLineTask, 0, 1, TimeUnit.SECONDS);
    }

    private void stopPlay() {
        mTalPlayer.stop();
        xuedunReportManager.reportStopPlay(playerID, ITALPlayer.TALPlayerError.TALMediaErrorNoError);
    }

    private void startPlay() {
        mTalPlayer.play();
        xuedunReportManager.reportStartPlay(isFirstPlay, playerID, playUrl, url);
    }

    /**
     * Setting the URL first and then stopping and playing makes every switch or retry restart the
     * player on the current playUrl.
     */
    private void tplay(String tag) {
        LogUtils.getInstance().e("play:stream url: ===>>", tag + " " + playUrl + " " + index);
        mTalPlayer.setURL(playUrl);
        stopPlay();
        startPlay();
    }

    private class HeartBeatLineTask implements Runnable {
        @Override
        public void run() {
            try {
                xuedunReportManager.onHeartBeatTimer(isPlaySuccess);
                // Repeats the check in onStopBuffering, for the case where the byte threshold is
                // reached only after buffering has already ended.
                if (!switchLineScheduledThreadPool.isShutdown() && isPlaySuccess && playerInfo != null) {
                    if (playerInfo.lastReceivedVideoBytes >= videoRecvBytes) {
                        switchLineScheduledThreadPool.shutdownNow();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(e.getMessage());
            }
        }
    }

    private class SwitchLineTask implements Runnable {
        @Override
        public void run() {
            try {
                play();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(e.getMessage());
            }
        }

        private void play() {
            // With no lines, the task shows a toast and ends rotation without touching the player.
            if (lines == null || lines.size() <= 0) {
                surfaceView.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(surfaceView.getContext(), "无任何可选线路");
                    }
                });
                Logger.e("GET Line info is null!");
                switchLineScheduledThreadPool.shutdownNow();

            } else {
                if (!isSwitch || index == lines.size()) {
                    index = 0;
                    allowSwitch = false;
                    switchLineScheduledThreadPool.shutdownNow();
                }
                if (currentLine != null) {
                    previousLine = currentLine;
                }
                currentLine = lines.get(index);
                // For a request ending in "/s1" and a line URL "L", playUrl becomes "L/s1".
                playUrl = currentLine.getUrl() + url.substring(url.lastIndexOf("/"));
                // Lines whose cdn is "ws" are resolved through getNGBResult, a blocking call on
                // the scheduler thread. The resolved URL is stored on the line so the report can
                // include it.
                if ("ws".equals(currentLine.getCdn())) {
                    playUrl = getNGBResult(playUrl);
                    currentLine.setNgbUrl(playUrl);
                }

                tplay("switchLine");
                reportSwitchline();
                // index is raised only after reporting, so reportSwitchline sees the index of the
                // line just played.
                index++;
            }
        }

        void reportSwitchline() {
            String status = index == 0 ? "0" : "1001";
            String uid = LiveClassManager.getInstance().getClassInfo().getUser().getUserId();
            String sdk_version = LiveClassManager.getInstance().versionName();
            Map<String, String> report = new HashMap<>();
            report.put("lid", LiveClassManager.getInstance().getClassInfo().getClassInfo().getClassID());
            report.put("uid", uid);
            report.put("sdk_version", sdk_version);
            report.put("opt", "switchline");
            if (previousLine != null) {
                String original_url = previousLine.getUrl();
                // getNgbUrl can be null for lines never resolved by getNGBResult; urlEncode turns
                // null into an empty string.
                String play_url = previousLine.getNgbUrl();
                String cdn = previousLine.getCdn();
                report.put("previous_original_url", urlEncode(original_url));
                report.put("previous_play_url", urlEncode(play_url));
                report.put("previous_cdn", cdn);
            }
            String original_url = currentLine.getUrl();
            String play_url = currentLine.getNgbUrl();
            String cdn = currentLine.getCdn();
            report.put("current_original_url", urlEncode(original_url));
            report.put("current_play_url", urlEncode(play_url));
            report.put("current_cdn", cdn);
            report.put("status", status);
            report.put("player_error_code", "1002");
            ReportManager.reportData(report);

        }
    }

    /**
     * null becomes an empty string, and if UTF-8 encoding fails the raw string is returned.
     */
    private String urlEncode(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Asks a resolver service for the real play URL. The original URL is sent in request headers,
     * and the whole response body, read as UTF-8 text, becomes the new URL. Any failure, including
     * a missing body, returns playURl unchanged.
     */
    private String getNGBResult(final String playURl) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder builder = request.newBuilder()
                                .addHeader("WS_URL", playURl)
                                .addHeader("WS_RETIP_NUM", "1")
                                .addHeader("WS_URL_TYPE", "3")
                                .method(request.method(), request.body());
                        Request newRequest = builder.build();
                        return chain.proceed(newRequest);
                    }
                }).retryOnConnectionFailure(true).connectTimeout(2, TimeUnit.SECONDS);
        OkHttpClient mOkHttpClient = httpClientBuilder.build();
        Retrofit fetchUrlRetrofit = new Retrofit.Builder()
                .baseUrl("http://sdkoptedge.chinanetcenter.com/")
                .client(mOkHttpClient)
                .build();
        LogApi fetchUrlService = fetchUrlRetrofit.create(LogApi.class);
        try {
            ResponseBody body = fetchUrlService.fetchUrl("/").execute().body();
            String newUrl = body.source().readUtf8();
            return newUrl;
        } catch (Exception e) {
            e.printStackTrace();
            return playURl;
        }
    }

    @Override
    public void stop() {
        // Shutting the heartbeat down also makes pending error retries return early.
        if (heartBeatScheduledThreadPool != null)
            heartBeatScheduledThreadPool.shutdownNow();
        if (switchLineScheduledThreadPool != null)
            switchLineScheduledThreadPool.shutdownNow();
        stopPlay();
        // Closes an open buffering interval and reports it, as onStopBuffering does.
        if (playerInfo.startBufferingTime > 0) {
            playerInfo.bufferingTime = System.currentTimeMillis() - playerInfo.startBufferingTime;
            xuedunReportManager.reportStopBuffering(playerID);
            playerInfo.startBufferingTime = 0;
        }
        playerInfo.startPlayTime = 0;
    }

    @Override
    public void destroy() {
        // After this, pending error retries find mTalPlayer null and do nothing.
        mTalMediaFactory.destroyPlayer(mTalPlayer);
        mTalPlayer = null;
    }

    @Override
    public void logoutChannel() {
        // Logging out of the channel only stops playback and the schedulers.
        stop();
    }

    @Override
    public void onLoginChannel() {
    }
}
