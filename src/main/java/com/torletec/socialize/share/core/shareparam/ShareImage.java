/*
 * Holds one image source, set by whichever constructor is used. The other two stay at their
 * defaults, null or a resId of 0, so a reader can tell the kind by which getter returns a non-null
 * or non-zero value.
 */
package com.torletec.socialize.share.core.shareparam;

import android.graphics.Bitmap;

/**
 * A picture to share: an address, a resource or a bitmap.
 */
public class ShareImage {
    private String netImageUrl;
    private int resId;
    private Bitmap bitmap;

    public ShareImage(String netImageUrl) {
        this.netImageUrl = netImageUrl;
    }

    public ShareImage(int resId) {
        this.resId = resId;
    }

    public ShareImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getNetImageUrl() {
        return netImageUrl;
    }

    public int getResId() {
        return resId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
