// Stand-in for the "TT" speech-evaluation SDK (com.tt), not served: the listener the app implements.
package com.tt.listener;

public interface OnRecordListener {
    void onRecordStart();

    void onRecording(int vad_status, int sound_intensity);

    void onRecordEnd(String result);
}
