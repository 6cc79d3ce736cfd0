/*
 * Tracks one media player's playback of a single stream and posts each lifecycle event (load,
 * start, buffer empty, buffer resume, end of buffering, stop, heartbeat) as an action map under
 * command id 350 through XuedunReportRequest.doReport. reportLoadPlayer has to be called first,
 * because it creates the PlayerInfo that every other report method dereferences. onHeartBeatTimer
 * samples the player's byte counters on each call and sends a heartbeat on every 30th call. Play
 * time builds up in totalPlayTime: each read adds the interval since startPlayTime minus
 * buffering, then moves startPlayTime forward.
 */
package com.cytato.liveclass.manager;

import com.orhanobut.logger.Logger;
import com.garrora.mediasdk.ITALPlayer;
import com.garrora.mediasdk.PlayMediaStatistics;
import com.cytato.liveclass.request.XuedunReportRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class XuedunReportManager {

    private static String LOG_TAG = XuedunReportManager.class.getSimpleName();

    /**
     * Command id sent with every report made by this manager.
     */
    private static final String PLAYER_STREAM_CMD_ID = "350";
    private static final int HEARTBEAT_INTERVAL = 1 * 1000; //1s

    private final Object reportLock = new Object();

    private PlayerInfo playerInfo;

    /**
     * Heartbeat ticks since the last heartbeat report; onHeartBeatTimer sets it back to 0 when it
     * reaches 30.
     */
    private int times;
    /**
     * Milliseconds of play, with buffering taken out, built up across totalPlayTime() calls; it is
     * kept when reportLoadPlayer replaces playerInfo.
     */
    private long totalPlayTime;

    public PlayerInfo getPlayerInfo() {
        return this.playerInfo;
    }

    public void reportLoadPlayer(int playerID, ITALPlayer player) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "loadplayer");

        // Replaces any earlier PlayerInfo, so url, timestamps and byte counters start over;
        // streamid still holds its empty default here, so the load report carries an empty stream
        // id.
        playerInfo = new PlayerInfo();
        playerInfo.playerID = playerID;
        playerInfo.player = player;

        playerInfo.status = PlayerStatus.S_LOADPLAYER;
        params.put("streamid", getEncodedStreamUrl(playerInfo.streamid));
        XuedunReportRequest.doReport(PLAYER_STREAM_CMD_ID, params);
    }

    public synchronized void reportStartPlay(boolean srsOn, int playerID, String url, String streamid) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "startplay");

        playerInfo.url = url;
        playerInfo.streamid = streamid;
        // Once startPlayTime is non-zero, totalPlayTime() starts counting; before this it returns
        // 0.
        playerInfo.startPlayTime = System.currentTimeMillis();

        params.put("streamid", getEncodedStreamUrl(playerInfo.streamid));
        params.put("url", getEncodedStreamUrl(playerInfo.url));

        XuedunReportRequest.doReport(PLAYER_STREAM_CMD_ID, params);
    }

    public synchronized void reportStopPlay(int playerID, ITALPlayer.TALPlayerError error) {

        playerInfo.status = PlayerStatus.S_STOPPED;

        Map<String, String> params = new HashMap<>();
        params.put("action", "stopplay");
        params.put("streamid", getEncodedStreamUrl(playerInfo.streamid));
        params.put("url", getEncodedStreamUrl(playerInfo.url));
        // totalPlayTime() also moves startPlayTime to now, so the value sent covers play up to
        // this stop.
        params.put("playtime", String.valueOf(totalPlayTime()));

        XuedunReportRequest.doReport(PLAYER_STREAM_CMD_ID, params);
    }

    public synchronized void reportBufferNull(int playerID) {
        // After this, each totalPlayTime() call sets bufferingTime to now minus this timestamp and
        // subtracts it from the interval.
        playerInfo.startBufferingTime = System.currentTimeMillis();
        playerInfo.status = PlayerStatus.S_BUFFERING;

        Map<String, String> params = new HashMap<>();
        params.put("action", "buffernull");
        params.put("streamid", getEncodedStreamUrl(playerInfo.streamid));
        params.put("url", getEncodedStreamUrl(playerInfo.url));

        XuedunReportRequest.doReport(PLAYER_STREAM_CMD_ID, params);
    }

    public void reportBufferPlay(int playerID) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "bufferplay");
        params.put("streamid", getEncodedStreamUrl(playerInfo.streamid));
        params.put("url", getEncodedStreamUrl(playerInfo.url));

        XuedunReportRequest.doReport(PLAYER_STREAM_CMD_ID, params);
    }

    public synchronized void reportStopBuffering(int playerID) {

        Map<String, String> params = new HashMap<>();
        params.put("action", "buffering");

        playerInfo.status = PlayerStatus.S_PLAYING;

        params.put("streamid", getEncodedStreamUrl(playerInfo.streamid));
        params.put("url", getEncodedStreamUrl(playerInfo.url));
        // This runs before the next line, so totalPlayTime() has already set bufferingTime to the
        // length of this buffering period, and buffertime reports that value.
        params.put("playtime", String.valueOf(totalPlayTime()));
        params.put("buffertime", String.valueOf(playerInfo.bufferingTime));

        XuedunReportRequest.doReport(PLAYER_STREAM_CMD_ID, params);

        // Reset after the report so the next interval is not charged for this buffering period
        // again.
        playerInfo.bufferingTime = 0;
        playerInfo.startBufferingTime = 0;
    }

    public void onHeartBeatTimer(boolean playing) {
        if (this.playerInfo == null) {
            return;
        }

        // Counters are sampled on every call, so downloadSpeed covers the gap since the previous
        // call and not the 30-call report period.
        updatePlayerStatistics(this.playerInfo);

        times++;
        // Example: calls 1 to 29 return here; on call 30, 30 % 30 == 0, so times goes back to 0
        // and a heartbeat is sent.
        if (times % 30 != 0) {
            // 每隔30s上报心跳
            return;
        }
        times = 0;
        reportHeartBeat(playerInfo.playerID, playerInfo.url);
    }

    private void updatePlayerStatistics(PlayerInfo playerInfo) {
        // The previous sample is saved before the fields are overwritten so that the deltas below
        // can be taken.
        long lastUpdateTime = playerInfo.lastUpdateReceivedBytesTime;
        long lastReceivedVideoBytes = playerInfo.lastReceivedVideoBytes;
        long lastReceivedAudioBytes = playerInfo.lastReceivedAudioBytes;

        PlayMediaStatistics statisticsList[] = playerInfo.player.getStatistics();
        if (statisticsList == null) {
            // A null statistics array leaves the previous counters, timestamp and speed as they
            // were.
            return;
        }
        // mediaType 1: audio, 0: video
        for (PlayMediaStatistics statistics : statisticsList) {
            if (statistics.mediaType == 1) {
                // The counters are running totals; if several entries have the same media type,
                // the last one in the array wins.
                playerInfo.lastReceivedAudioBytes = statistics.audioRecvBytes;
            } else if (statistics.mediaType == 0) {
                playerInfo.lastReceivedVideoBytes = statistics.videoRecvBytes;
            }
        }
        playerInfo.lastUpdateReceivedBytesTime = System.currentTimeMillis();
        // Byte growth times 8, divided by 1024, gives kilobits since the previous sample. Example:
        // 100000 video plus 28000 audio bytes gives 128000 * 8 / 1024 = 1000. The first sample
        // starts from zero counters, so it counts everything received so far.
        double speed = (playerInfo.lastReceivedVideoBytes - lastReceivedVideoBytes
                + playerInfo.lastReceivedAudioBytes - lastReceivedAudioBytes) * 8 / 1.0d / 1024;
        playerInfo.downloadSpeed = speed;
    }

    private synchronized void reportHeartBeat(int playerID, String url) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "heartbeat");
        params.put("playtime", String.valueOf(totalPlayTime()));
        // Sends the latest sampled speed with the fraction dropped by the int cast.
        params.put("speed", String.valueOf(getSpeed(playerID)));
        params.put("streamid", getEncodedStreamUrl(playerInfo.streamid));
        params.put("url", getEncodedStreamUrl(url));
        XuedunReportRequest.doReport(PLAYER_STREAM_CMD_ID, params);
    }

    private synchronized long totalPlayTime() {
        if (playerInfo.startPlayTime == 0) {
            return 0;
        }

        long currentTimeMillis = System.currentTimeMillis();

        if(playerInfo.startBufferingTime > 0){
            playerInfo.bufferingTime = currentTimeMillis - playerInfo.startBufferingTime;
        }

        // Adds the interval minus buffering; the min caps buffering at the interval, so the added
        // amount is never below zero. Example: total 0, start 1000, now 31000, bufferingTime 5000
        // gives 30000 + 0 - 5000 = 25000.
        totalPlayTime = currentTimeMillis - playerInfo.startPlayTime + totalPlayTime - Math.min((currentTimeMillis - playerInfo.startPlayTime), playerInfo.bufferingTime) ;
        Logger.d("reportHeartBeat currentTimeMillis:%d  startPlaytime:%d  totalPlayTime:%d  bufferingTime:%d   starBuffertime:%d " ,
                currentTimeMillis , playerInfo.startPlayTime,  totalPlayTime , playerInfo.bufferingTime ,playerInfo.startBufferingTime);
        // Moving the start up to now makes the next call add only the time after this one.
        playerInfo.startPlayTime = currentTimeMillis;
        return this.totalPlayTime;
    }

    /**
     * Milliseconds since playback start, or 0 when no start has been stamped.
     */
    private long getPlayTime(long now) {
        return playerInfo.startPlayTime == 0 ? 0 : now - playerInfo.startPlayTime;
    }

    private int getSpeed(int playerID) {
        return (int) playerInfo.downloadSpeed;
    }

    /**
     * Milliseconds since buffering began, or 0 when no buffering start is set.
     */
    private long getBufferTime(long now) {
        return playerInfo.startBufferingTime == 0 ? 0 : now - playerInfo.startBufferingTime;
    }

    /**
     * Example: "live/room/abc" gives "abc"; a string with no '/' comes back whole.
     */
    private String getStreamID(String url) {
        if (url.lastIndexOf('/') == -1) {
            return url;
        } else {
            return url.substring(url.lastIndexOf('/') + 1);
        }
    }

    /**
     * Java platforms always support UTF-8, so the fallback to the raw string is not expected to
     * run.
     */
    private String getEncodedStreamUrl(String url){
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * State for the current stream. It is a non-static inner class, so each instance is tied to a
     * manager.
     */
    public final class PlayerInfo {
        public int playerID;
        public ITALPlayer player = null;
        /**
         * startPlayTime and startBufferingTime are epoch milliseconds, with 0 meaning unset;
         * bufferingTime is a duration in milliseconds.
         */
        public volatile long startPlayTime = 0;
        public volatile long startBufferingTime = 0;
        public volatile long bufferingTime = 0;

        public String streamid = "";
        public String url = "";
        // 当前下载速度
        public double downloadSpeed = 0.0;
        // 当前状态
        public PlayerStatus status = PlayerStatus.S_UNKNOWN;
        // 最近一次统计到的累计接收字节数
        public long lastReceivedVideoBytes = 0;
        public long lastReceivedAudioBytes = 0;
        public long lastUpdateReceivedBytesTime = 0;


        @Override
        public String toString() {
            return "PlayerInfo{" +
                    "player=" + player +
                    ", startPlayTime=" + startPlayTime +
                    ", startBufferingTime=" + startBufferingTime +
                    ", url='" + url + '\'' +
                    ", downloadSpeed=" + downloadSpeed +
                    ", status=" + status +
                    ", lastReceivedVideoBytes=" + lastReceivedVideoBytes +
                    ", lastReceivedAudioBytes=" + lastReceivedAudioBytes +
                    ", lastUpdateReceivedBytesTime=" + lastUpdateReceivedBytesTime +
                    '}';
        }
    }

    /**
     * The report methods set it and toString shows it; none of the code here branches on it.
     */
    private enum PlayerStatus {
        S_UNKNOWN,
        S_LOADPLAYER,
        S_BUFFERING,
        S_PLAYING,
        S_STOPPED,
    }


}
