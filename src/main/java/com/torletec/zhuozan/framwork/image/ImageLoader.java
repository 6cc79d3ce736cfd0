/*
 * Static facade that forwards each image request to one shared ImageLoaderEngine installed through
 * setEngine. Every forwarding method wraps its call in a try/catch that logs any exception under
 * the tag ImageLoader and returns normally, so callers never see a thrown failure. setEngine must
 * run before any other call. While the engine is null, each call throws a NullPointerException
 * inside its try block, which is logged and swallowed, so nothing loads.
 */
package com.torletec.zhuozan.framwork.image;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

public class ImageLoader {

    /**
     * Shared by every caller and thread, and replaced outright by each setEngine call with no null
     * check.
     */
    private static ImageLoaderEngine<ImageView> engine;

    public static void setEngine(ImageLoaderEngine<ImageView> engine) {
        ImageLoader.engine = engine;
    }

    /**
     * The forwarding methods differ only in which engine overload they reach; the engine picks
     * defaults such as the Context when none is passed.
     */
    public static void load(String url, ImageView imageView) {
        try {
            engine.load(url, imageView);
        } catch (Exception e) {
            Log.e("ImageLoader", "catch error:", e);
        }
    }

    public static void load(Context context, String url, ImageView imageView) {
        try {
            engine.load(context, url, imageView);
        } catch (Exception e) {
            Log.e("ImageLoader", "catch error:", e);
        }
    }

    public static void load(String url, ImageView imageView, ImageOptions imageOptions) {
        try {
            engine.load(url, imageView, imageOptions);
        } catch (Exception e) {
            Log.e("ImageLoader", "catch error:", e);
        }
    }

    public static void load(Context context, String url, ImageView imageView, ImageOptions imageOptions) {
        try {
            engine.load(context, url, imageView, imageOptions);
        } catch (Exception e) {
            Log.e("ImageLoader", "catch error:", e);
        }
    }


    public static void loadResource(int resId, ImageView imageView) {
        try {
            engine.loadResource(resId, imageView);
        } catch (Exception e) {
            Log.e("ImageLoader", "catch error:", e);
        }
    }

    public static void loadResource(int resId, ImageView imageView, ImageOptions imageOptions) {
        try {
            engine.loadResource(resId, imageView, imageOptions);
        } catch (Exception e) {
            Log.e("ImageLoader", "catch error:", e);
        }
    }

    /**
     * Only pauses requests; this facade offers no matching resume.
     */
    public static void pauseRequests(Context context) {
        try {
            engine.pauseRequests(context);
        } catch (Exception e) {
            Log.e("ImageLoader", "catch error:", e);
        }
    }

    /**
     * The bitmap arrives later through the callback. If starting the request throws, the exception
     * is only logged and the callback is never called.
     */
    public static void loadBitmap(Context context, String url, BitmapCallback bitmapCallback) {
        try {
            engine.loadBitmap(context, url, bitmapCallback);
        } catch (Exception e) {
            Log.e("ImageLoader", "catch error:", e);
        }
    }

    public static void loadBitmapWithCallback(Context context, String url, BitmapLoadCallback bitmapCallback) {
        try {
            engine.loadBitmapWithCallback(context, url, bitmapCallback);
        } catch (Exception e) {
            Log.e("ImageLoader", "catch error:", e);
        }
    }

    /**
     * 预加载图片资源
     *
     * @param context 上下文
     * @param url     图片地址
     * @see ImageLoader#load(String, ImageView)
     */
    public static void preload(Context context, String url) {
        try {
            engine.preload(context, url);
        } catch (Exception e) {
            Log.e("ImageLoader", "catch error:", e);
        }
    }
}
