/*
 * Holds capture settings for the camera path and hands the camera a texture id through setupInput.
 * processe latches the newest camera frame into that texture, and the other setters only record
 * values. destory zeroes the id, so later setupInput calls return 0.
 */
package com.garrora.mediasdk;

import android.graphics.SurfaceTexture;

/**
 * Camera texture processor of the capture path: gives out the texture id the camera previews into
 * and keeps the rotation and filter settings. Frames are not filtered (the GL filter chain of the
 * media SDK is not part of the app).
 */
public class CameraProcessor {
    private final int outputWidth;
    private final int outputHeight;
    private int inputWidth;
    private int inputHeight;
    private int rotate;
    private int videoFilter;
    private int textureId = 1;

    public CameraProcessor(int outputWidth, int outputHeight) {
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
    }

    /**
     * Records the camera frame size and returns the current texture id, which is 0 after destory.
     */
    public int setupInput(int width, int height) {
        inputWidth = width;
        inputHeight = height;
        return textureId;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void processe(SurfaceTexture surfaceTexture) {
        // A null SurfaceTexture is ignored. updateTexImage must run on the thread whose GL context
        // owns the texture.
        if (surfaceTexture != null) {
            surfaceTexture.updateTexImage();
        }
    }

    public void setVideoFilter(int videoFilter) {
        this.videoFilter = videoFilter;
    }

    public void destory() {
        textureId = 0;
    }
}
