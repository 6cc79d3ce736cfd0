/*
 * Glide BitmapTransformation that clips a bitmap to a rounded rectangle, then paints square
 * corners back on the side that should stay sharp. transform draws the source through a clamped
 * BitmapShader, first as a rounded rect of radius sizePx over the whole bitmap. It then draws a
 * plain strip sizePx thick along the edge opposite the rounded side. equals, hashCode and
 * updateDiskCacheKey build Glide's cache keys from sizePx, cornerType and viewId.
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
 * Rounds the corners of the image by sizePx; cornerType picks which corners (ALL when -1).
 */
public class CornerTransformation extends BitmapTransformation {

    /**
     * Any value other than TOP, BOTTOM, LEFT or RIGHT rounds all four corners, because the switch
     * does nothing for it.
     */
    public static final int ALL = -1;
    public static final int TOP = 1;
    public static final int BOTTOM = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;

    private static final String ID = "com.torletec.zhuozan.framwork.image.glide.transformation.CornerTransformation";

    private final float sizePx;
    private final int cornerType;
    private final int viewId;

    public CornerTransformation(float sizePx, int cornerType, int viewId) {
        this.sizePx = sizePx;
        this.cornerType = cornerType;
        this.viewId = viewId;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source size; outWidth and outHeight are ignored.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps source pixels one to one, so both draws below paint the image itself,
        // not a flat colour.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = sizePx;
        canvas.drawRoundRect(new RectF(0, 0, width, height), r, r, paint);
        // square off the corners that stay sharp
        switch (cornerType) {
            case TOP:
                // TOP keeps the top rounded by repainting the bottom strip, e.g. on 200x100 with
                // r=10 the rect 0,90 to 200,100 squares the two bottom corners.
                canvas.drawRect(0, height - r, width, height, paint);
                break;
            case BOTTOM:
                canvas.drawRect(0, 0, width, r, paint);
                break;
            case LEFT:
                // LEFT repaints the right strip, so only the left corners stay round.
                canvas.drawRect(width - r, 0, width, height, paint);
                break;
            case RIGHT:
                canvas.drawRect(0, 0, r, height, paint);
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CornerTransformation)) {
            return false;
        }
        CornerTransformation other = (CornerTransformation) o;
        return other.sizePx == sizePx && other.cornerType == cornerType && other.viewId == viewId;
    }

    @Override
    public int hashCode() {
        // sizePx*1000 keeps fractional radii apart in the hash, e.g. 2.5 and 2.0 give 2500 and
        // 2000.
        return ID.hashCode() + (int) (sizePx * 1000) * 31 + cornerType * 17 + viewId;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + sizePx + cornerType + viewId).getBytes(Charset.forName("UTF-8")));
    }
}
