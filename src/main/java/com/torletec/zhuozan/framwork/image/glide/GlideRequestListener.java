/*
 * Glide request listener that logs each failed and each successful load under the tag
 * GlideImageLoader==>, but only when InitContentProvider.isDebug is set.
 */
package com.torletec.zhuozan.framwork.image.glide;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torletec.zhuozan.framwork.InitContentProvider;

import java.util.Locale;

/**
 * Logs request outcomes only when InitContentProvider.isDebug is set; it never consumes an event.
 */
class GlideRequestListener implements RequestListener<Drawable> {

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning true tells Glide the failure is handled, so with no target nothing further
        // runs. Otherwise false lets the target show its error drawable.
        if (target == null) {
            return true;
        }
        if (InitContentProvider.isDebug) {
            // Locale.ROOT keeps the message format independent of the device locale.
            Log.e("GlideImageLoader==>", String.format(Locale.ROOT, "onException(%s, %s, %s, %s)", e, model, target,
                    isFirstResource), e);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (InitContentProvider.isDebug) {
            Log.d("GlideImageLoader==>", String.format(Locale.ROOT, "onResourceReady(%s, %s, %s, %s, %s)", resource, model, target,
                    dataSource, isFirstResource));
        }
        // false lets Glide hand the resource to the target as usual.
        return false;
    }

}
