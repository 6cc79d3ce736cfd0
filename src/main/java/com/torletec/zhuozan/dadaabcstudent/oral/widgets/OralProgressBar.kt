/*
 * Draws the horizontal bar itself rather than calling the default ProgressBar drawing: first a
 * stroked rounded-rectangle outline, then a filled rounded bar whose width follows progress / max.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ProgressBar

import androidx.core.content.ContextCompat

import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.widget.DensityUtils

class OralProgressBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {
    /**
     * Stroke width in pixels; half of it is the inset used for both rectangles.
     */
    private val strokeValue: Float = DensityUtils.dp2px(context, 1.5f)
    private val paint: Paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.common_dada_yellow_5)
        strokeWidth = strokeValue
        isAntiAlias = true
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        if (width <= 0 || height <= 0) return
        val radius: Float = height / 2f
        // The stroke is centred on the path, so insetting by half its width keeps the outer edge
        // of the outline inside the view.
        val value: Float = strokeValue / 2
        paint.style = Paint.Style.STROKE
        //第一遍 先画 用stroke绘制外框 绘制成空心圆角矩形边框
        canvas.drawRoundRect(RectF(value, value, width - value, height - value), radius, radius, paint)
        // Skips the fill when max is 0, which also avoids dividing by zero, and when progress is 0
        // or outside 1..max.
        if (max > 0 && progress in 1..max) {
            paint.style = Paint.Style.FILL
            //第二遍 后画 用fill 按当前progress和max的比例 绘制填充的进度
            val progressX = width * (progress.toFloat() / max.toFloat())
            canvas.drawRoundRect(RectF(value, value, progressX - value, height - value), radius, radius, paint)
        }
    }
}
