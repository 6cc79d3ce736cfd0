/*
 * Singleton factory that picks an IMediaPlayer backend by MediaType and passes on the render
 * surface and the event callback; only the ZEGO backend also gets the class join info.
 */
package com.cytato.liveclass.utils;

import android.view.SurfaceView;

import com.cytato.liveclass.entity.WCRClassJoinInfo;

public class MediaFactory {

    public enum MediaType {
        TAL,
        TM,
        /**
         * 即构
         */
        ZEGO,
    }
    private static MediaFactory sInstance;
    private MediaFactory(){}
    public static MediaFactory getInstance(){
        // Checked again inside the lock, so a thread that waited there reuses the instance the
        // first thread created.
        if (sInstance == null){
            synchronized (MediaFactory.class){
                if (sInstance == null){
                    sInstance = new MediaFactory();
                }
            }
        }
        return sInstance;
    }

    public IMediaPlayer createMediaPlayer(MediaType mediaType, WCRClassJoinInfo joinInfo,
                                          SurfaceView surfaceView, IMediaCallback callback) {
        // A null mediaType throws NullPointerException in the switch; the default branch returns
        // null only for an enum constant that has no case here.
        switch (mediaType){
            case TAL:
            case TM:
                // TAL and TM are both served by TALMediaFactoryHelper.
                return new TALMediaFactoryHelper(surfaceView,callback);
            case ZEGO:
                return new ZegoMediaFactoryHelper(joinInfo,surfaceView,callback);
            default:
                return null;
        }
    }
}
