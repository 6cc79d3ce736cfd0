/*
 * Keeps a reference to its UIPublisher and records the overlay config file name and media folder
 * passed to it. release drops the publisher reference, while InitJni and onCaptureEvent have empty
 * bodies.
 */
package com.garrora.mediasdk;

/**
 * Relays capture events and overlay settings of a publisher. The overlay files are remembered here;
 * the native overlay renderer is not part of the app.
 */
public class JsAndroidHandler {
    private UIPublisher publisher;
    private String overlayConfigFileName;
    private String overlayMediafileFolder;

    public static void InitJni() {
    }

    public JsAndroidHandler(UIPublisher publisher) {
        this.publisher = publisher;
    }

    public void onCaptureEvent(int event, int arg1, int arg2) {
    }

    /**
     * Returns 0 for any argument, null or empty included.
     */
    public int setOverlayConfigFileName(String fileName) {
        overlayConfigFileName = fileName;
        return 0;
    }

    public int setOverlayMediafileFolder(String folder) {
        overlayMediafileFolder = folder;
        return 0;
    }

    public void release() {
        publisher = null;
    }
}
