/*
 * Callbacks for media channel events: the channel login result, and the start and stop of
 * publishing and playing streams, with error codes.
 */
package com.cytato.liveclass.utils;

public interface IMediaCallback {

    void onLoginChannel(String roomId, int errorCode);

    void onPublishSuccess(String streamID);

    void onPublishStop(int errorCode, String streamID);

    void onPlaySucc(String streamID);

    void onPlayStop(int errorCode, String streamID);

}
