// Stand-in for the Lebo (hpplay) SDK's FDK-AAC JNI wrapper com.hpplay.audioread.audioencode.
// The native encoder is not available: frames pass through as they are.
package com.hpplay.audioread;

public class audioencode {
    private static audioencode instance;
    private boolean open;

    public static synchronized audioencode getInstance() {
        if (instance == null) {
            instance = new audioencode();
        }
        return instance;
    }

    /**
     * Bitrate and sample rate are ignored and 0 is always returned, where the native encoder is
     * configured with them.
     */
    public int InitFdkEncoder(int bitrate, int sampleRate) {
        open = true;
        return 0;
    }

    public int FdkEncodeAudio(byte[] out, int[] outSize, byte[] pcm, int pcmSize) {
        if (!open) {
            return -1;
        }
        int n = Math.min(out.length, pcmSize);
        System.arraycopy(pcm, 0, out, 0, n);
        outSize[0] = n;
        return 0;
    }

    public int CloseFdkEncoder() {
        open = false;
        return 0;
    }
}
