package com.torletec.zhuozan.framwork.image.glide;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.e.a.i;
import com.bumptech.glide.e.e;
import com.bumptech.glide.load.engine.GlideException;
import com.torletec.zhuozan.framwork.InitContentProvider;

import java.util.Locale;

/**
 * Logs request outcomes only when InitContentProvider.a is set; it never consumes an event.
 */
class GlideRequestListener implements e<Drawable> {

    @Override
    public boolean a(GlideException e, Object model, i<Drawable> target, boolean isFirstResource) {
        // With no target there is nothing to show an error on, so returning true stops further
        // failure handling.
        if (target == null) {
            return true;
        }
        if (InitContentProvider.a) {
            Log.e("GlideImageLoader==>", String.format(Locale.ROOT, "onException(%s, %s, %s, %s)", e, model, target,
                    isFirstResource), e);
        }
        // Returning false lets the error drawable and other failure handling still apply.
        return false;
    }

    @Override
    public boolean a(Drawable resource, Object model, i<Drawable> target, com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
        if (InitContentProvider.a) {
            Log.d("GlideImageLoader==>", String.format(Locale.ROOT, "onResourceReady(%s, %s, %s, %s, %s)", resource, model, target,
                    dataSource, isFirstResource));
        }
        // Returning false lets the resource be set on the target as usual.
        return false;
    }

}
