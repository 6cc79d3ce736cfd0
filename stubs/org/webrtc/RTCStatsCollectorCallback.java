// Stand-in for Google WebRTC (org.webrtc, not served): only the members the classroom calls; no media is captured, sent or rendered.
package org.webrtc;

public interface RTCStatsCollectorCallback {
    void onStatsDelivered(RTCStatsReport report);
}
