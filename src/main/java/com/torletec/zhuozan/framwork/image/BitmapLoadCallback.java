/*
 * Receives either the decoded bitmap or, when loading fails, the requested URL.
 */
package com.torletec.zhuozan.framwork.image;

import android.graphics.Bitmap;

public interface BitmapLoadCallback {
    void onLoaded(Bitmap bitmap);

    void onLoadFailed(String url);
}
