/*
 * Draws a placeholder: a rounded rectangle or circle filled with backgroundColor, with a logo
 * bitmap centred over it. Each accepted bounds change stores the bounds and their width/height
 * ratio. findValueTargetScale then picks a Scale preset, and scaleLogoBitmap resizes the logo to
 * it, sharing resized copies through BitmapCache as soft references. draw paints the background
 * first and then the logo, rescaling first if the bitmap was recycled. One Paint serves both
 * shapes and the logo.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.torletec.zhuozan.base.utils.BitmapCache
import com.torletec.zhuozan.dadaabcstudent.common.R
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.widget.DensityUtils
import java.lang.ref.SoftReference
import kotlin.math.abs

/**
 * backgroundColor is copied into the paint only at construction, so changing it later does not
 * recolour; cornerRadius is read on every draw.
 */
class PlaceholderDrawable constructor(var backgroundColor: Int =
                                              DensityUtils.getColor(CommonHelper.context, R.color.common_dada_gray_5),
                                      var cornerRadius: Float = 0f,
                                      val model: Int = MODEL_RECT) : Drawable() {
    companion object {
        const val MODEL_CIRCLE = 286401075
        const val MODEL_RECT = 286401076

        /**
         * The 31-based hash is computed in Int and may wrap before widening to Long. For example,
         * colour 0, radius 0f and MODEL_RECT with a null key yield 286401076.
         */
        fun calcCacheKey(context: Context, backgroundColor: Int, cornerRadius: Float,
                         model: Int, key: Any?): Long {
            val result = 31 * (31 * backgroundColor + cornerRadius.hashCode()) + model
            return if (key != null) {
                (31 * result + key.hashCode()).toLong()
            } else {
                result.toLong()
            }
        }
    }

    private val context: Context = CommonHelper.context
    /**
     * Shared by drawBg and drawLogo, so setAlpha and setColorFilter affect both the shape and the
     * logo.
     */
    private val paint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
        isDither = true
        color = backgroundColor
    }
    /**
     * Stays empty until the first accepted onBoundsChange; until then the background has zero
     * size.
     */
    private val rect = RectF()

    /**
     * Tries the shared cache first and decodes the resource only on a miss; the decoded bitmap is
     * not put back into the cache.
     */
    private val defaultLogo by lazy {
        var bitmap = BitmapCache.getDefaultInstance()[BitmapCache.BitmapKey.createByResourceId(R.mipmap.common_ic_logo_placeholder)].get()
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.common_ic_logo_placeholder)
        }
        bitmap
    }

    /**
     * Starts as the unscaled default, and scaleLogoBitmap replaces it with resized copies.
     */
    var logo: Bitmap = defaultLogo!!
    private var aspectRatio: Float? = null
    private var scale: Scale? = null

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Zero-sized or unchanged bounds are ignored, so repeated setBounds calls do no rescaling;
        // bounds of 320×180 give aspectRatio 1.777….
        if (bounds.width() > 0 && bounds.height() > 0 && !bounds.isEmpty
                && !rectEquals(bounds)) {
            rect.set(bounds)
            aspectRatio = rect.width() / rect.height()
            findValueTargetScale()
            scaleLogoBitmap()
        }
    }

    /**
     * Compares after truncating the float edges to Int; an empty rect never matches, so the first
     * valid bounds are always accepted.
     */
    private fun rectEquals(r: Rect): Boolean {
        return if (this.rect.isEmpty) {
            false
        } else {
            this.rect.left.toInt() == r.left && this.rect.top.toInt() == r.top && this.rect.right.toInt() == r.right && this.rect.bottom.toInt() == r.bottom
        }
    }

    private fun scaleLogoBitmap() {
        scale?.run {
            if (rect.width() > 0 && rect.height() > 0) {
                val minBounds = Math.min(rect.width(), rect.height())
                // A circle uses its shorter side for both dimensions; for example, 200×100 becomes
                // 100×100.
                val width = if (model == MODEL_CIRCLE) minBounds else rect.width()
                val height = if (model == MODEL_CIRCLE) minBounds else rect.height()

                val targetWidth = width * widthScale
                val targetHeight = height * heightScale
                var scaleBitmap: Bitmap? = null
                // The key holds only the target size and ratio, so any cached bitmap of that size
                // is reused as the logo.
                val key = BitmapCache.BitmapKey(targetWidth.toInt(), targetHeight.toInt(),
                        aspectRatio, BitmapCache.BitmapType.OTHER)
                val softReference = BitmapCache.getDefaultInstance()[key]
                scaleBitmap = softReference.get()

                if (logo.isRecycled) {
                    logo = BitmapCache.getDefaultInstance()[BitmapCache.BitmapKey.createByResourceId(R.mipmap.common_ic_logo_placeholder)].get()
                            ?: BitmapFactory.decodeResource(context.resources, R.mipmap.common_ic_logo_placeholder)
                }

                // Soft references may be cleared, so a missing or recycled entry is rebuilt from
                // the current logo and stored again.
                if (scaleBitmap == null || scaleBitmap.isRecycled) {
                    val matrix = Matrix()
                    matrix.postScale(targetWidth / logo.width, targetHeight / logo.height)
                    scaleBitmap = Bitmap.createBitmap(logo, 0, 0, logo.width, logo.height, matrix, true)
                    BitmapCache.getDefaultInstance().put(key, SoftReference(scaleBitmap))
                }

                // Later rescales start from this already-resized bitmap, not the resource.
                logo = scaleBitmap!!
            }
        }
    }

    override fun draw(canvas: Canvas) {
        drawBg(canvas)
        if (logo.isRecycled) {
            scaleLogoBitmap()
        }
        drawLogo(canvas)
    }

    /**
     * The walk relies on supportScales being in ascending order. An exact Float match wins
     * outright; otherwise the nearer neighbour wins, with ties going to the smaller one. For
     * example, 1.5 between presets 1.4 and 1.8 picks 1.4. A ratio below all presets gets the first
     * one, and a ratio above all gets the last.
     */
    private fun findValueTargetScale() {
        if (model == MODEL_CIRCLE) {
            scale = ScaleFactory.createOneToOne()
            return
        }
        var minScale: Scale = ScaleHolder.supportScales[0]
        var maxScale: Scale = ScaleHolder.supportScales[0]
        aspectRatio?.let { ratio ->
            for (scale in ScaleHolder.supportScales) {
                if (aspectRatio == scale.aspectRatio) {
                    this.scale = scale
                    break
                } else if (ratio < scale.aspectRatio) {
                    maxScale = scale
                    break
                }
                minScale = scale
            }
            if (aspectRatio != scale?.aspectRatio) {
                scale = if (abs(ratio - minScale.aspectRatio) > abs(maxScale.aspectRatio - ratio)) {
                    maxScale
                } else {
                    minScale
                }
            }
        }
    }

    private fun drawLogo(canvas: Canvas) {
        if (logo.isRecycled) {
            return
        }
        val width = if (rect.width() > 0) rect.width() else canvas.width.toFloat()
        val height = if (rect.height() > 0) rect.height() else canvas.height.toFloat()
        // Offsets are measured from the canvas origin, not from rect.left/top. A logo 123 wide in
        // a rect 300 wide gets left 88.5, and a logo wider than the rect gets 0.
        val left: Float = if (logo.width > width) 0f else (width - logo.width) / 2f
        val top: Float = if (logo.height > height) 0f else (height - logo.height) / 2f
        canvas.drawBitmap(logo, left, top, paint)
    }

    private fun drawBg(canvas: Canvas) {
        if (model == MODEL_RECT) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        } else {
            // The circle's radius is half the shorter side, centred in rect.
            canvas.drawCircle(rect.centerX(), rect.centerY(),
                    (Math.min(rect.width(), rect.height()) / 2).toFloat(), paint)
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(cf: ColorFilter?) {
        paint.colorFilter = cf
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
