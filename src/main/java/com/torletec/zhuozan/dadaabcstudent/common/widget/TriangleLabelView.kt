/*
 * Draws a corner label: a filled band along the view's diagonal, with optional text rotated to lie
 * inside it. Attributes are read once into fields and paints at construction, and onMeasure
 * squares the view. onSizeChanged records half the smaller side, and onDraw draws in coordinates
 * centred on the view, turned by direction quarter turns. onDraw writes clamped labelSideLength
 * and textMargin back to their fields, so later draws start from the clamped values.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.torletec.zhuozan.dadaabcstudent.common.R
import com.torletec.zhuozan.widget.DensityUtils
import kotlin.math.sqrt

/**
 * 角标
 */
class TriangleLabelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {

    /**
     * Length the band covers along each of the two edges it meets; its thickness across the
     * diagonal is this times √2/2.
     */
    private var labelSideLength = 0f
    private var direction = 0
    private var bgColor = Color.WHITE
    private var textColor = Color.BLACK
    private var textSize = 0f
    private var textValue: String? = null
    private var textMargin = 0f
    private val paint = Paint()
    /**
     * Half of the smaller side; after the centre translate, drawing coordinates span -halfWidth to
     * halfWidth.
     */
    private var halfWidth = 0f
    private val path = Path()
    private val textPaint = Paint()

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.TriangleLabelView)

        bgColor = a.getColor(R.styleable.TriangleLabelView_bgColor, Color.WHITE)
        textColor = a.getColor(R.styleable.TriangleLabelView_textColor, Color.BLACK)
        textSize = a.getDimension(R.styleable.TriangleLabelView_textSize, DensityUtils.dp2px(context, 12f))
        textValue = a.getString(R.styleable.TriangleLabelView_textValue)
        textMargin = a.getDimension(R.styleable.TriangleLabelView_textMargin, DensityUtils.dp2px(context, 10f))
        direction = a.getInt(R.styleable.TriangleLabelView_direction, 0)
        labelSideLength = a.getDimension(R.styleable.TriangleLabelView_labelSideLength, DensityUtils.dp2px(context, 20f))

        a.recycle()

        paint.isAntiAlias = true
        paint.color = bgColor

        textPaint.isAntiAlias = true
        textPaint.color = textColor
        textPaint.textSize = textSize
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // When both specs are AT_MOST, the view is twice labelSideLength square; for example, the
        // 20dp default gives 40dp by 40dp.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(labelSideLength.toInt() * 2, labelSideLength.toInt() * 2)
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(heightMeasureSpec, heightMeasureSpec)
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthMeasureSpec, widthMeasureSpec)
        } else if (width != height) {
            // With exact but unequal sizes, the smaller one is used for both sides; for example,
            // 100 by 60 gives 60 by 60.
            setMeasuredDimension(Math.min(width, height), Math.min(width, height))
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Using the smaller side keeps the drawing square even when the final size is not.
        halfWidth = Math.min(w, h) / 2f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.translate(halfWidth, halfWidth) // 设置中心画布平移
        canvas.rotate(direction * 90f)
        // Keeps the band inside the view.
        if (labelSideLength > 2 * halfWidth) labelSideLength = 2 * halfWidth

        // The path is cleared on each draw, so it holds only the current triangle.
        path.reset()
        // The vertices are the top-left corner, a point labelSideLength along the top edge, the
        // matching point on the right edge and the bottom-right corner; closing along the diagonal
        // gives the band. With halfWidth 50 and labelSideLength 40 they are (-50,-50), (-10,-50),
        // (50,10) and (50,50).
        path.moveTo(-halfWidth, -halfWidth)
        path.lineTo(labelSideLength - halfWidth, -halfWidth)
        path.lineTo(halfWidth, halfWidth - labelSideLength)
        path.lineTo(halfWidth, halfWidth)
        path.close()

        // 画多边形
        canvas.drawPath(path, paint)

        if (TextUtils.isEmpty(textValue)) return

        // 画提示文字
        var textHeight: Float
        var textStartY: Float
        // After this turn the x axis runs along the diagonal and negative y points into the band,
        // so baselines use negative y.
        canvas.rotate(45f)
        // Band thickness; labelSideLength 40 gives about 28.3.
        val hypotenuse = (labelSideLength * (sqrt(2.0) / 2)).toFloat()
        // Ascent is negative, so this is ascent height minus descent.
        var fontLineY = -(textPaint.ascent() + textPaint.descent())
        var textStartX = -textPaint.measureText(textValue!!) / 2
        textHeight = (textMargin - textPaint.ascent()).toFloat()
        if (textMargin >= 0) {
            if (direction == 1 || direction == 2) {
                // If the margin would push the text past the band's centre, the text is centred
                // instead.
                if (hypotenuse - textHeight < (hypotenuse - fontLineY) / 2) {
                    textStartY = -(hypotenuse - fontLineY) / 2
                } else {
                    textStartY = hypotenuse - textHeight
                    textStartY = -textStartY
                }
            } else {
                // Unflipped text keeps its baseline textMargin from the diagonal, at least the
                // descent and at most the centring value.
                if (textMargin < textPaint.descent()) textMargin = textPaint.descent()
                if (textMargin > (hypotenuse - fontLineY) / 2) textMargin = (hypotenuse - fontLineY) / 2
                textStartY = (-textMargin)
            }
        } else {
            if (labelSideLength > halfWidth) labelSideLength = halfWidth // 不能超过View的一半
            // Centres the baseline across the band; for example, thickness 28.3 and fontLineY 8
            // give about -10.1.
            textStartY = ((-sqrt(2.0) / 2) * labelSideLength + fontLineY).toFloat() / 2
        }
        // The flip keeps text upright for these directions. The prior translate moves the origin
        // to the band's far edge, so the negative textStartY values land inside the band.
        if (direction == 1 || direction == 2) {
            canvas.translate(0f, ((-sqrt(2.0) / 2) * labelSideLength).toFloat())
            canvas.scale(-1f, -1f)
        }
        // textStartX centres the text on the view's centre along the diagonal.
        canvas.drawText(textValue!!, textStartX, textStartY, textPaint)
    }

    fun setTextValue(textValue: String) {
        this.textValue = textValue
        // This redraws without remeasuring, so a longer text does not resize the view.
        invalidate()
    }
}
