/*
 * Paints a ConstraintLayout's own background as a rounded rectangle or oval with a blurred drop
 * shadow, inset by the shadow width on every side. Attributes read at construction and every
 * setter write the same fields, then call updateBackground to rebuild the shape and the layer that
 * holds it. On the first measure the view pulls its margins in by the shadow width so the shadow
 * spills into the surrounding space. Inside a ConstraintLayout parent it also applies those
 * margins once through a cloned ConstraintSet. With palette mode on, each layout renders the view
 * into a cached bitmap and uses its dominant color as the shadow color.
 */
package com.torletec.zhuozan.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.palette.graphics.Palette

open class ShadowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var shapeDrawable: Drawable
    private lateinit var contentDrawable: LayerDrawable
    private var newConstraintSet: ConstraintSet? = null
    /**
     * Makes onMeasure subtract the shadow width from the margins only once, since each later
     * measure pass would otherwise shrink them again.
     */
    private var hasSetMargin: Boolean = false
    private var bitmap: Bitmap? = null
    private var bitmapCanvas: Canvas? = null

    /**
     * Margins after the shadow width is taken off, so they can be negative; the ConstraintSet path
     * reuses them.
     */
    private var leftMargin: Int = 0
    private var topMargin: Int = 0
    private var rightMargin: Int = 0
    private var bottomMargin: Int = 0
    /**
     * Holds the last palette-derived color so the background is rebuilt only when the dominant
     * color changes.
     */
    private var lastShadowColor: Int = 0

    private var shadowStyle = 1
    /**
     * Mask that is ANDed with the swatch RGB: 0x4DFFFFFF keeps the red, green and blue channels
     * and forces the alpha to 0x4D.
     */
    private var paletteAlpha = 0x4DFFFFFF

    private var shadowWidth: Int = 0
    private var deltaX: Float = 0f
    private var deltaY: Float = 0f
    private var radius: Float = 0f
    private var shadowColor: Int = 0
    private var shadowBgColor: Int = 0
    private var applyPalette = false

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout)
        shadowWidth =
            a.getDimension(R.styleable.ShadowLayout_shadowWidth, DensityUtils.dpToPx(context, 16f)).toInt()
        deltaX = a.getDimension(R.styleable.ShadowLayout_deltaX, DensityUtils.dpToPx(context, 0f))
        // The default vertical offset is a quarter of the shadow width, so a 32px width gives an
        // 8px downward offset.
        deltaY = a.getDimension(R.styleable.ShadowLayout_deltaY, (shadowWidth / 4.0f))
        shadowStyle = a.getInt(R.styleable.ShadowLayout_shadowStyle, 1)
        radius = a.getDimension(R.styleable.ShadowLayout_shadowRadius, DensityUtils.dpToPx(context, 12f))
        val colorStyle = a.getInt(R.styleable.ShadowLayout_shadowColorStyle, 1)
        // Color style 2 picks a fainter black default (alpha 0x0C); any other style uses alpha
        // 0x26.
        val defaultShadowColor =
            if (colorStyle == 2) 0x0C000000 else 0x26000000
        shadowColor = a.getInt(R.styleable.ShadowLayout_shadowColor, defaultShadowColor)
        shadowBgColor = a.getInt(R.styleable.ShadowLayout_shadowBgColor, Color.WHITE)
        applyPalette = a.getBoolean(R.styleable.ShadowLayout_applyPalette, false)
        paletteAlpha = a.getInt(R.styleable.ShadowLayout_paletteAlpha, 0x4DFFFFFF)
        a.recycle()
        updateBackground()
    }

    /**
     * Takes dp and converts it to px before rebuilding, as setShadowWidth also does.
     */
    fun setRadius(radius: Int) {
        this.radius = DensityUtils.dpToPx(context, radius).toFloat()
        updateBackground()
    }

    fun setShadowWidth(shadowWidth: Int) {
        this.shadowWidth = DensityUtils.dpToPx(context, shadowWidth)
        updateBackground()
    }

    fun setShadowColor(shadowColor: Int) {
        this.shadowColor = shadowColor
        updateBackground()
    }

    fun setShadowBgColor(shadowBgColor: Int) {
        this.shadowBgColor = shadowBgColor
        updateBackground()
    }

    fun setPaletteAlpha(alpha: Int) {
        this.paletteAlpha = alpha
        updateBackground()
    }

    private fun updateBackground() {
        shapeDrawable = createShapeDrawable()
        contentDrawable = LayerDrawable(arrayOf(shapeDrawable))
        // The shape is inset by shadowWidth on all four sides, which leaves room inside the view
        // bounds for the blurred shadow.
        contentDrawable.setLayerInset(0, shadowWidth, shadowWidth, shadowWidth, shadowWidth)
        background = contentDrawable
    }

    private fun createShapeDrawable(): ShapeDrawable {
        val drawable = ShapeDrawable()
        // Padding equal to the shadow width keeps the children inside the painted shape rather
        // than under the shadow.
        drawable.setPadding(Rect(shadowWidth, shadowWidth, shadowWidth, shadowWidth))

        drawable.paint.color = shadowBgColor
        drawable.paint.setShadowLayer(
            shadowWidth.toFloat(),
            deltaX, deltaY,
            shadowColor
        )
        // Switches the view to a software layer so the paint's shadow layer is drawn around the
        // shape.
        setLayerType(View.LAYER_TYPE_SOFTWARE, drawable.paint)
        // Style 2 gives an oval; any other value gives a rectangle whose eight corner radii all
        // equal radius.
        drawable.shape =
            if (shadowStyle == 2) OvalShape() else RoundRectShape(
                floatArrayOf(
                    radius, radius,
                    radius, radius,
                    radius, radius,
                    radius, radius
                ), null, null
            )
        return drawable
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val params = layoutParams
        if (params is MarginLayoutParams && !hasSetMargin) {
            // For example, a 20px left margin with a 32px shadow width becomes -12px.
            leftMargin = params.leftMargin - shadowWidth
            rightMargin = params.rightMargin - shadowWidth
            topMargin = params.topMargin - shadowWidth
            bottomMargin = params.bottomMargin - shadowWidth
            hasSetMargin = true
            // Relative margins are updated as well, so start and end also carry the reduced
            // values.
            if (params.isMarginRelative) {
                params.marginStart = leftMargin
                params.marginEnd = rightMargin
            }
            params.setMargins(
                leftMargin,
                topMargin,
                rightMargin,
                bottomMargin
            )

            // The width spec grows by twice the shadow width to make up for the inset on both
            // sides; the height spec is passed through unchanged.
            val parentW = MeasureSpec.getSize(widthMeasureSpec)
            val widthMode = MeasureSpec.getMode(widthMeasureSpec)
            // 宽度增加阴影宽度
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(parentW + shadowWidth * 2, widthMode),
                heightMeasureSpec
            )
            // The first pass returns here, so the ConstraintSet margins are applied on a later
            // measure.
            return
        }

        // ConstraintSet keys its constraints by view id, so every sibling needs an id before the
        // parent is cloned. Because newConstraintSet is cached, this branch runs only once per
        // instance.
        if (layoutParams is ConstraintLayout.LayoutParams) {
            val layout = parent as ConstraintLayout
            if (newConstraintSet == null) {
                // 原有view有id，直接使用，id为-1的则重新生成并设置
                for (idx in 0 until layout.childCount) {
                    val child = layout.getChildAt(idx)
                    if (child.id == -1) {
                        child.id = View.generateViewId()
                    }
                }
                newConstraintSet = ConstraintSet()
                newConstraintSet!!.clone(layout)
                // 调节margin边距
                newConstraintSet!!.setMargin(id, ConstraintSet.START, leftMargin)
                newConstraintSet!!.setMargin(id, ConstraintSet.END, rightMargin)
                newConstraintSet!!.setMargin(id, ConstraintSet.TOP, topMargin)
                newConstraintSet!!.setMargin(id, ConstraintSet.BOTTOM, bottomMargin)
                // applyTo writes the new margins into the parent, and requestLayout triggers a
                // fresh measure that uses them.
                newConstraintSet!!.applyTo(layout)
                layout.requestLayout()
            }
        }


        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (!applyPalette) {
            return
        }
        // The cached bitmap is reused when its allocation can hold width × height at the current
        // bytes per pixel. For example, ARGB_4444 uses 2 bytes per pixel, so 100×50 needs 10000
        // bytes; otherwise a new bitmap and canvas are made.
        if (bitmap == null || bitmapCanvas == null ||
            width.toLong() * height * (bitmap!!.rowBytes / bitmap!!.width) > bitmap!!.allocationByteCount
        ) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
            bitmapCanvas = Canvas(bitmap!!)
        } else {
            bitmap!!.reconfigure(width, height, Bitmap.Config.ARGB_4444)
        }
        // The canvas is shifted by the scroll offset so the visible content lands at the bitmap's
        // origin before the view draws itself into it.
        bitmapCanvas!!.translate(-scrollX.toFloat(), -scrollY.toFloat())
        draw(bitmapCanvas!!)
        bitmap?.let {
            // Palette runs asynchronously and calls back with the result. The shadow is rebuilt
            // only when the masked dominant color differs from the last one, which keeps the
            // rebuild from repeating on every layout.
            Palette.from(it)
                .generate {
                    it?.let {
                        it.dominantSwatch?.let {
                            shadowColor = (it.rgb and paletteAlpha)
                            if (shadowColor != lastShadowColor) {
                                lastShadowColor = shadowColor
                                updateBackground()
                            }
                        }
                    }
                }
        }
    }

    companion object

}
