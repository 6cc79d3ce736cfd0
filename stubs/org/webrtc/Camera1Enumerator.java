// Stand-in for Google WebRTC (org.webrtc, not served): only the members the classroom calls; no media is captured, sent or rendered.
package org.webrtc;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/** Lists the device's Camera1 cameras; the capturer it makes only reports the camera events. */
public class Camera1Enumerator {
    public Camera1Enumerator(boolean captureToTexture) {
    }

    public String[] getDeviceNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            // WebRTC's names also end with ", Orientation " and the sensor angle, so names built
            // here are shorter than the real ones.
            names.add("Camera " + i + ", Facing " + (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back"));
        }
        return names.toArray(new String[0]);
    }

    public boolean isFrontFacing(String deviceName) {
        return deviceName.contains("front");
    }

    public boolean isBackFacing(String deviceName) {
        return deviceName.contains("back");
    }

    public CameraVideoCapturer createCapturer(final String deviceName, final CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraVideoCapturer() {
            private CapturerObserver observer;
            private boolean capturing;

            @Override
            public void initialize(SurfaceTextureHelper surfaceTextureHelper, android.content.Context applicationContext,
                                   CapturerObserver capturerObserver) {
                observer = capturerObserver;
            }

            // No camera is opened, and onFrameCaptured is never called. The opening, started and
            // first-frame callbacks all fire at once on the caller's thread, while WebRTC opens
            // the camera and calls back from its camera thread.
            @Override
            public void startCapture(int width, int height, int framerate) {
                capturing = true;
                if (eventsHandler != null) {
                    eventsHandler.onCameraOpening(deviceName);
                }
                if (observer != null) {
                    observer.onCapturerStarted(true);
                }
                if (eventsHandler != null) {
                    eventsHandler.onFirstFrameAvailable();
                }
            }

            @Override
            public void stopCapture() {
                if (capturing) {
                    capturing = false;
                    if (observer != null) {
                        observer.onCapturerStopped();
                    }
                    if (eventsHandler != null) {
                        eventsHandler.onCameraClosed();
                    }
                }
            }

            @Override
            public void changeCaptureFormat(int width, int height, int framerate) {
            }

            @Override
            public void dispose() {
                stopCapture();
            }

            @Override
            public boolean isScreencast() {
                return false;
            }
        };
    }
}
