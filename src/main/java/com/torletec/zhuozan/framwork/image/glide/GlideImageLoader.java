/*
 * ImageLoaderEngine backed by Glide. URL and resource loads into a view funnel into four-argument
 * methods that pick a RequestManager for the context. They then go through into(), which turns
 * ImageOptions into a RequestOptions (disk cache, corner or blur transformation, placeholder,
 * error drawable), attaches GlideRequestListener and starts the load into the view. Bitmap loads
 * ignore ImageOptions and deliver through SimpleTarget callbacks. Placeholder and error resources
 * are decoded once and kept in a soft-reference map shared by all requests made through this
 * instance.
 */
package com.torletec.zhuozan.framwork.image.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torletec.zhuozan.framwork.image.BitmapCallback;
import com.torletec.zhuozan.framwork.image.BitmapLoadCallback;
import com.torletec.zhuozan.framwork.image.ImageLoaderEngine;
import com.torletec.zhuozan.framwork.image.ImageOptions;
import com.torletec.zhuozan.framwork.image.glide.transformation.BlurTransformation;
import com.torletec.zhuozan.framwork.image.glide.transformation.CornerTransformation;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("CheckResult")
public class GlideImageLoader implements ImageLoaderEngine<ImageView> {

    /**
     * Soft references let the system reclaim these drawables under memory pressure; cleared
     * entries are pruned on each lookup.
     */
    private HashMap<String, SoftReference<Drawable>> drawableCache = new HashMap<>();

    public GlideImageLoader() {

    }

    @Override
    public void load(String url, ImageView imageView) {
        // Uses the view's own Context and default options.
        load(imageView.getContext(), url, imageView, new ImageOptions.Builder().build());
    }

    @Override
    public void load(Context context, String url, ImageView imageView) {
        load(context, url, imageView, new ImageOptions.Builder().build());
    }

    @Override
    public void load(String url, ImageView imageView, ImageOptions imageOptions) {
        load(imageView.getContext(), url, imageView, imageOptions);
    }

    @Override
    public void load(Context context, String url, ImageView imageView, ImageOptions imageOptions) {
        // Glide.with(Activity) ties the request to that activity's lifecycle, so it pauses and
        // clears with it; other contexts use Glide.with(Context).
        RequestManager Context = context instanceof Activity ? Glide.with((Activity) context) : Glide.with(context);
        if (imageOptions.loadType == ImageOptions.LoadType.BITMAP) {
            Context.asBitmap();
        } else {
            Context.asGif();
        }
        into(Context.load(url), imageView, imageOptions);
    }

    @Override
    public void loadResource(int resId, ImageView imageView) {
        loadResource(imageView.getContext(), resId, imageView, new ImageOptions.Builder().build());
    }

    @Override
    public void loadResource(int resId, ImageView imageView, ImageOptions imageOptions) {
        loadResource(imageView.getContext(), resId, imageView, imageOptions);
    }

    /**
     * Same flow as the URL variant, with a resource id as the model. This overload is not on
     * ImageLoaderEngine, so ImageLoader reaches it only through the two overloads above.
     */
    public void loadResource(Context context, int resId, ImageView imageView, ImageOptions imageOptions) {
        RequestManager Context = context instanceof Activity ? Glide.with((Activity) context) : Glide.with(context);
        if (imageOptions.loadType == ImageOptions.LoadType.BITMAP) {
            Context.asBitmap();
        } else {
            Context.asGif();
        }
        into(Context.load(resId), imageView, imageOptions);
    }

    @Override
    public void pauseRequests(Context context) {
        // Pauses every request tracked for this context; nothing in this class resumes them.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void loadBitmap(Context context, String url, final BitmapCallback callback) {
        // Uses no ImageOptions, and only success reaches the callback, so a failed load leaves it
        // uncalled.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        callback.onLoaded(bitmap);
                    }
                });
    }

    @Override
    public void loadBitmapWithCallback(Context context, final String url, final BitmapLoadCallback callback) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        callback.onLoaded(bitmap);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // super keeps SimpleTarget's default failure handling before the callback
                        // receives the captured original url.
                        super.onLoadFailed(errorDrawable);
                        callback.onLoadFailed(url);
                    }
                });
    }

    @Override
    public void preload(Context context, String url) {
        // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the image is cached at its
        // original size.
        preload(context, url, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * 数据预加载到缓存中。
     *
     * @param context 上下文
     * @param url     图片地址
     * @param width   资源宽
     * @param height  资源高
     */
    public void preload(Context context, String url, int width, int height) {
        try {
            // Fetches and decodes into Glide's caches without a view. Exceptions are printed here,
            // and ImageLoader.preload adds its own catch around this.
            Glide.with(context).load(url).preload(width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void into(RequestBuilder<Drawable> beforeView, final ImageView imageView, ImageOptions imageOptions) {
        // A fresh, non-auto-cloning RequestOptions, whose setters change this instance in place,
        // so their return values can be ignored.
        RequestOptions options = new RequestOptions();
        options.useAnimationPool(imageOptions.crossFade);
        if (imageOptions.skipDiskCache) {
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
        }

        if (imageOptions.roundedCorners) {
            options.apply(RequestOptions.bitmapTransform(new CornerTransformation(imageOptions.sizePx, imageOptions.cornerType, imageView.getId())));
        }

        // Once a transformation is set, Glide skips its automatic scale-type crop in
        // into(ImageView). CENTER_CROP views therefore get an explicit CenterCrop before the blur,
        // while other scale types get the blur alone.
        if (imageOptions.blurRadius > 0) {
            BlurTransformation blurTransformation = new BlurTransformation(imageOptions.blurRadius, (int) imageOptions.sizePx, imageView.getId());
            if (imageView.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
                options.apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), blurTransformation)));
            } else {
                options.apply(RequestOptions.bitmapTransform(blurTransformation));
            }
        }

        //开发者设置的自定义图片
        Drawable placeholderD = imageOptions.placeholderDrawable != null ? imageOptions.placeholderDrawable : imageOptions.placeholderResId != 0 ? getCachedDrawable(imageView.getContext(), imageOptions.blurRadius, imageOptions.placeholderResId) : null;
        // placeholderD prefers the explicit Drawable, then a non-zero resource id fetched through
        // the cache, then none. For example, a null Drawable with resource 42 and blurRadius 5
        // looks up key "5-42".
        if (placeholderD != null) {
            options.placeholder(placeholderD);
        }

        // The error drawable follows the same order: explicit Drawable, then cached resource, then
        // none.
        Drawable errorD = imageOptions.errorDrawable != null ? imageOptions.errorDrawable : imageOptions.errorResId != 0 ? getCachedDrawable(imageView.getContext(), imageOptions.blurRadius, imageOptions.errorResId) : null;
        if (errorD != null) {
            options.error(errorD);
        }

        // into(imageView) clears any earlier request on that view before starting this one.
        beforeView
                .apply(options)
                .listener(new GlideRequestListener())
                .into(imageView);
    }

    /**
     * Drops entries whose SoftReference the garbage collector cleared, removing through the
     * iterator so the HashMap is not modified mid-iteration.
     */
    private void clearReleasedCache() {
        Iterator<Map.Entry<String, SoftReference<Drawable>>> iterator = drawableCache.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, SoftReference<Drawable>> entry = iterator.next();
            SoftReference<Drawable> reference = entry.getValue();
            if (reference == null || reference.get() == null) {
                iterator.remove();
            }
        }
    }

    /**
     * Key is blurRadius, a dash, then the resource id. On a miss the resource is decoded into a
     * RoundedBitmapDrawable and stored; on a hit the cached instance is returned, so requests
     * sharing a key share one Drawable object.
     */
    private Drawable getCachedDrawable(Context context, int blurRadius, int placeholderId) {
        clearReleasedCache();
        if (drawableCache.get(blurRadius + "-" + placeholderId) == null || drawableCache.get(blurRadius + "-" + placeholderId).get() == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), placeholderId);
            androidx.core.graphics.drawable.RoundedBitmapDrawable d = androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
            if (blurRadius != 0) {
                d.setCornerRadius(blurRadius);
            }

            drawableCache.put(blurRadius + "-" + placeholderId, new SoftReference<>(d));

            return d;
        } else {
            return drawableCache.get(blurRadius + "-" + placeholderId).get();
        }
    }

}
