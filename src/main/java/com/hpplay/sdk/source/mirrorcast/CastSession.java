/*
 * Drives one mirror session with a receiver over three connections to the same host and port. A
 * control socket carries the server-info handshake and the RTSP-style requests, a reverse channel
 * delivers events that are only logged, and a separate socket carries video data. connect must
 * succeed before any RTSP step does anything. stop closes every channel and clears the shared
 * current-session slot.
 */
package com.hpplay.sdk.source.mirrorcast;

import android.content.Context;

import com.hpplay.common.utils.LeLog;
import com.hpplay.common.utils.LeboUtil;
import com.hpplay.sdk.source.browse.data.BrowseInfo;
import com.hpplay.sdk.source.protocol.ProtocolReceiver;
import com.hpplay.sdk.source.protocol.ProtocolSender;
import com.hpplay.sdk.source.protocol.RequestBuilder;
import com.hpplay.sdk.source.protocol.ResultCallback;

import java.io.FileOutputStream;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 与电视的一次镜像会话：控制通道（server-info、RTSP 步骤、保活）、逆向事件通道和视频数据通道
 */
public class CastSession {
    private static final String TAG = "CastSession";
    private static final Pattern SERVER_PORT = Pattern.compile("server_port=(\\d+)");

    private final Context context;
    private final BrowseInfo target;
    private final String sessionId;
    private final String deviceId;
    private ProtocolSender control;
    private ProtocolSender stream;
    private ProtocolReceiver reverse;
    private int cseq;
    private int audioPort;

    public CastSession(Context context, BrowseInfo target) {
        this.context = context;
        this.target = target;
        String uid = LeboUtil.getCUid(context);
        this.sessionId = uid;
        StringBuilder id = new StringBuilder();
        // Padding with twelve zeros and mapping non-hex characters to 0 ensures twelve hex digits
        // exist. For example, uid "ab12cd" becomes "AB:12:CD:00:00:00" and "x9" becomes
        // "09:00:00:00:00:00".
        String hex = (uid + "000000000000").replaceAll("[^0-9a-fA-F]", "0");
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                id.append(':');
            }
            id.append(hex, i, i + 2);
        }
        this.deviceId = id.toString().toUpperCase(Locale.US);
    }

    public Context getContext() {
        return context;
    }

    public String getHost() {
        return target.getIp();
    }

    public int getAudioPort() {
        return audioPort;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 打开控制通道并取 server-info，再建立逆向事件通道
     */
    public boolean connect() {
        control = new ProtocolSender();
        control.setTarget(target.getIp(), target.getPort());
        // On a false return the caller closes the session with stop, as ScreenCastThread does.
        if (!control.openSocket()) {
            return false;
        }
        byte[] info = control.sendAndReceive(RequestBuilder.buildServerInfoRequest(deviceId, "", "", "1.0", sessionId).getBytes());
        // A null reply, or any status line other than HTTP/1.1 200, fails the connect.
        if (info == null || !new String(info).startsWith("HTTP/1.1 200")) {
            return false;
        }
        // The reverse receiver targets the same address and is handed the reverse request to send.
        // Events that arrive on it are only logged.
        reverse = new ProtocolReceiver(target.getIp(), target.getPort());
        reverse.configure(new ResultCallback() {
            @Override
            public void onResult(String resData) {
                LeLog.d(TAG, "reverse event " + resData);
            }
        }, RequestBuilder.buildReverseRequest(sessionId).getBytes());
        reverse.start();
        return true;
    }

    /**
     * 打开视频数据通道
     */
    public FileOutputStream openStream() {
        stream = new ProtocolSender();
        stream.setTarget(target.getIp(), target.getPort());
        return stream.openSocket() ? stream.getOutputStream() : null;
    }

    private String rtsp(String method, String headers) {
        if (control == null) {
            return null;
        }
        cseq++;
        String request = method + " rtsp://" + target.getIp() + "/" + sessionId + " RTSP/1.0\r\n"
                + "CSeq: " + cseq + "\r\n"
                + "X-LeLink-Device-ID: " + deviceId + "\r\n"
                + (headers == null ? "" : headers)
                + "Content-Length: 0\r\n\r\n";
        byte[] reply = control.sendAndReceive(request.getBytes());
        String result = reply == null ? null : new String(reply).trim();
        LeLog.d(TAG, method + " -> " + result);
        return result != null && result.startsWith("RTSP/1.0 200") ? result : null;
    }

    public boolean announce() {
        return rtsp("ANNOUNCE", null) != null;
    }

    public boolean setupAudio() {
        String reply = rtsp("SETUP", "Transport: RTP/AVP/UDP;unicast;mode=record\r\n");
        if (reply == null) {
            return false;
        }
        // The audio port comes from the Transport reply, so "server_port=6001" sets audioPort to
        // 6001. With no match the call fails unless an earlier setup already set a port.
        Matcher m = SERVER_PORT.matcher(reply);
        if (m.find()) {
            audioPort = Integer.parseInt(m.group(1));
        }
        return audioPort > 0;
    }

    public boolean setupVideo() {
        return rtsp("SETUP", "Transport: RTP/AVP/TCP;unicast;mode=record;type=video\r\n") != null;
    }

    public boolean record() {
        return rtsp("RECORD", null) != null;
    }

    public boolean getParameter() {
        return rtsp("GET_PARAMETER", null) != null;
    }

    public boolean setParameter() {
        return rtsp("SET_PARAMETER", null) != null;
    }

    public boolean keepAlive() {
        return rtsp("OPTIONS", null) != null;
    }

    public void teardown() {
        rtsp("TEARDOWN", null);
    }

    /**
     * 结束会话，关闭全部通道
     */
    public void stop() {
        if (reverse != null) {
            reverse.stop();
            reverse = null;
        }
        if (stream != null) {
            stream.closeSocket();
            stream = null;
        }
        if (control != null) {
            control.closeSocket();
            control = null;
        }
        // The slot is cleared only if it still holds this session, so stopping an older session
        // leaves a newer one registered.
        if (AudioBookCache.current == this) {
            AudioBookCache.current = null;
        }
    }
}
