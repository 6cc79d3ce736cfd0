/*
 * Draws a progress strip along the top of the view, filled across the given percentage of its
 * width.
 */
package com.torletec.zhuozan.widget.webview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class WebViewProgressBar @JvmOverloads constructor(context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * Read as a percent, so values above 100 draw past the view's width; the starting value of 1
     * draws a 1% sliver before any update.
     */
    private var progress = 1 
    private var paint = Paint(Paint.DITHER_FLAG)

    init {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = WIDTH.toFloat()
        paint.isAntiAlias = true
        paint.isDither = true
        paint.color = DEFAULT_COLOR
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    fun setColor(color: Int) {
        // No invalidate here, so a new colour appears only on the next redraw.
        paint.color = color
    }

    override fun onDraw(canvas: Canvas) {
        // The integer math multiplies before dividing: width 720 and progress 45 give 32400 / 100
        // = 324 px; the 5-pixel stroke around a 5-pixel-tall rectangle shows as a solid bar.
        canvas.drawRect(0f, 0f, (width * progress / 100).toFloat(), BOTTOM.toFloat(), paint)
    }

    companion object {

        private val WIDTH = 5
        private val BOTTOM = 5
        val DEFAULT_COLOR: Int = Color.parseColor("#FB3449")
    }
}
