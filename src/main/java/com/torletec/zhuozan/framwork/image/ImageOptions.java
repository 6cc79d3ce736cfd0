/*
 * Immutable image-loading options assembled through the nested Builder. Each setter stores one
 * value on the builder and returns the builder for chaining, and build copies those values into
 * final fields. The corner size is the one derived value: it is converted from dp to pixels at
 * build time using the system display density.
 */
package com.torletec.zhuozan.framwork.image;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * 图片加载选项
 */
public class ImageOptions {

    // 加载类型：BITMAP，例如 .png、.jpg；GIF，例如gif、apng
    public final LoadType loadType;

    // 占位图为图片资源时：请求图片的占位符资源ID
    public final int placeholderResId;

    // 错误图为图片资源时：请求图片出错的图片资源ID
    public final int errorResId;

    // 占位图为Drawable时：在图片下载之前显示的Drawable
    public final Drawable placeholderDrawable;

    // 错误图为Drawable时：请求图片出错时显示的Drawable
    public final Drawable errorDrawable;

    // 加载图片时是否渐变？
    public final boolean crossFade;

    // 是否忽略"磁盘"缓存？
    public final boolean skipDiskCache;

    // 是否为圆角？
    public final boolean roundedCorners;

    // 图片转化为圆角时控制圆角的半径大小。
    public final float sizePx;

    // 圆角类型 , 取值参见 CornerTransformation
    public final int cornerType;

    // 高斯模糊的半径大小-大于0时
    public final int blurRadius;

    public final int flags;

    private ImageOptions(Builder builder) {
        this.loadType = builder.loadType;
        this.placeholderResId = builder.placeholderResId;
        this.errorResId = builder.errorResId;
        this.placeholderDrawable = builder.placeholderDrawable;
        this.errorDrawable = builder.errorDrawable;
        this.roundedCorners = builder.roundedCorners;
        this.blurRadius = builder.blurRadius;
        this.skipDiskCache = builder.skipDiskCache;
        this.crossFade = builder.crossFade;
        this.cornerType = builder.cornerType;
        // Uses the system-wide density rather than any particular Context's. For example, sizeDp 8
        // at density 2.0 gives 16.0 px, and the default sizeDp 0 gives 0.
        this.sizePx = Resources.getSystem().getDisplayMetrics().density * builder.sizeDp;
        this.flags = builder.flags;
    }

    public enum LoadType {
        BITMAP,//.png、.jpg
        GIF,//gif、apng
    }

    /**
     * Holds mutable defaults until build. A Builder can be reused: each build copies its current
     * values, with Drawables shared by reference.
     */
    public static final class Builder {
        LoadType loadType = LoadType.BITMAP; //默认加载普通图片
        /**
         * Zero means no resource. GlideImageLoader resolves a resource id only when it is non-zero
         * and no Drawable was set for the same role.
         */
        int placeholderResId = 0;
        int errorResId = 0;
        Drawable placeholderDrawable;
        Drawable errorDrawable;
        private boolean skipDiskCache = false;
        boolean crossFade;
        boolean roundedCorners = false;
        /**
         * GlideImageLoader applies a blur only when this value is greater than 0.
         */
        int blurRadius = 0;
        int sizeDp = 0;
        int cornerType = -1;
        private int flags = 0;

        /**
         * 设置圆角类型 , 取值参见 CornerTransformation
         */
        public Builder setCornerType(int cornerType) {
            this.cornerType = cornerType;
            return this;
        }

        /**
         * 占位图资源ID
         */
        public Builder setPlaceholderResId(int resId) {
            this.placeholderResId = resId;
            return this;
        }

        /**
         * 占位图
         */
        public Builder setPlaceholder(Drawable drawable) {
            // A Drawable set here takes precedence over placeholderResId, and setError likewise
            // overrides errorResId.
            this.placeholderDrawable = drawable;
            return this;
        }

        /**
         * 加载出错时的图片资源ID
         */
        public Builder setErrorResId(int res) {
            this.errorResId = res;
            return this;
        }

        /**
         * 加载出错时的图片
         */
        public Builder setError(Drawable drawable) {
            this.errorDrawable = drawable;
            return this;
        }

        /**
         * 是否为圆角
         */
        public Builder setRoundedCorners(boolean b) {
            roundedCorners = b;
            return this;
        }

        /**
         * 高斯模糊的半径大小
         */
        public Builder setBlurRadius(int radius) {
            this.blurRadius = radius;
            return this;
        }

        /**
         * 图片转化为圆角时控制圆角的半径大小。
         */
        public Builder setSizeDp(int sizeDp) {
            // Given in dp and converted to pixels by the constructor. GlideImageLoader also passes
            // the truncated pixel value to the blur transformation.
            this.sizeDp = sizeDp;
            return this;
        }

        /**
         * Density is read here, so each built options object keeps the pixel size computed at that
         * moment.
         */
        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
