// Stand-in for the "TT" speech-evaluation SDK (com.tt), not served: the listener the app implements.
package com.tt.listener;

public interface OnInitEngineListener {
    void onStartInitEngine();

    void onInitEngineSuccess();

    void onInitEngineFailed();
}
