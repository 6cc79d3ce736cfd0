// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc, not served): only the members the classroom calls; no media network is reached.
package io.agora.rtc.mediaio;

public abstract class CameraSource implements IVideoSource {
    public CameraSource() {
    }
}
