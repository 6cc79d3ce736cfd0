/*
 * Receives the decoded bitmap after an asynchronous load succeeds; failures never reach it.
 */
package com.torletec.zhuozan.framwork.image;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onLoaded(Bitmap bitmap);
}
