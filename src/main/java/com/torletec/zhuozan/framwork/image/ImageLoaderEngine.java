/*
 * Contract a concrete image library implements so ImageLoader can forward to it, with T limited to
 * ImageView subtypes. A load either targets a view, hands a bitmap to a callback, or only fills
 * the cache (preload).
 */
package com.torletec.zhuozan.framwork.image;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoaderEngine<T extends ImageView> {

    void load(String url, T imageView);

    void load(Context context, String url, T imageView);

    void load(String url, T imageView, ImageOptions imageOptions);

    void load(Context context, String url, T imageView, ImageOptions imageOptions);

    void loadResource(int resId, T imageView);

    void loadResource(int resId, T imageView, ImageOptions imageOptions);

    void pauseRequests(Context context);

    void loadBitmap(Context context, String url, BitmapCallback bitmapCallback);

    void loadBitmapWithCallback(Context context, String url, BitmapLoadCallback bitmapCallback);

    void preload(Context context, String url);
}
