/*
 * Glide BitmapTransformation that blurs a bitmap with a two-pass box blur and, when size is
 * positive, redraws the blurred bitmap with rounded corners. transform reads the pixels into an
 * int array and runs boxBlur along rows into a temp array, then along columns back into the first
 * array. It then writes the result into a pooled ARGB_8888 bitmap. equals, hashCode and
 * updateDiskCacheKey give Glide its memory and disk cache keys, all built from radius, size and
 * viewId.
 */
package com.torletec.zhuozan.framwork.image.glide.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Blurs the image with a box blur of the given radius (px), then rounds its corners by size (px)
 * when size is positive.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.torletec.zhuozan.framwork.image.glide.transformation.BlurTransformation";

    private final int radius;
    private final int size;
    /**
     * Used only in equality and in both cache keys, so the same blur in different views is cached
     * separately.
     */
    private final int viewId;

    public BlurTransformation(int radius, int size, int viewId) {
        this.radius = radius;
        this.size = size;
        this.viewId = viewId;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source bitmap's size; outWidth and outHeight are not used.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int[] pixels = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        // A row pass then a column pass together equal one square box blur of side 2*radius+1, up
        // to integer rounding, at about 4*radius+2 reads per pixel instead of (2*radius+1)
        // squared.
        boxBlur(pixels, temp, width, height, radius, true);
        boxBlur(temp, pixels, width, height, radius, false);
        Bitmap blurred = pool.get(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        if (size <= 0) {
            return blurred;
        }
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(blurred, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), size, size, paint);
        // blurred was needed only as the shader source, so it goes back to the pool once drawn.
        pool.put(blurred);
        return result;
    }

    /** One pass of a moving-average blur, along rows or along columns. */
    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        // lines and length swap roles: horizontal walks height rows of width pixels, vertical
        // walks width columns of height pixels, while indexes stay row-major either way.
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts the pixels actually summed, e.g.
                // i=0 with r=2 averages k=0..2 with n=3 rather than 5; r=0 copies each pixel.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int p = horizontal ? in[line * width + k] : in[k * width + line];
                    // An unsigned shift keeps the alpha byte positive; the other channels are
                    // masked after a signed shift.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int index = horizontal ? line * width + i : i * width + line;
                // Each channel average is at most 255, so the shifted values never overlap.
                out[index] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BlurTransformation)) {
            return false;
        }
        BlurTransformation other = (BlurTransformation) o;
        return other.radius == radius && other.size == size && other.viewId == viewId;
    }

    @Override
    public int hashCode() {
        // Equal transformations give equal hashes, as Glide's memory cache needs.
        return ID.hashCode() + radius * 1000 + size * 31 + viewId;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + size + viewId).getBytes(Charset.forName("UTF-8")));
    }
}
