// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc, not served): only the members the classroom calls; no media network is reached.
package io.agora.rtc.mediaio;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;

public class SurfaceTextureHelper {
    private final SurfaceTexture surfaceTexture = new SurfaceTexture(0);

    private SurfaceTextureHelper() {
    }

    public static SurfaceTextureHelper create(String threadName, EGLContext sharedContext) {
        // Ignores both arguments; the SDK's helper starts a thread under that name and shares that
        // EGL context.
        return new SurfaceTextureHelper();
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void stopListening() {
    }

    public void dispose() {
        surfaceTexture.release();
    }
}
