// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc, not served): only the members the classroom calls; no media network is reached.
package io.agora.rtc.mediaio;

public interface IVideoFrameConsumer {
    void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp);
}
