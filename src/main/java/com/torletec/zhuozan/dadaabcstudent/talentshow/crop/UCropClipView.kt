/*
 * Draws L-shaped corner brackets around the crop rectangle on top of uCrop's OverlayView, then
 * lets the base class draw its own grid and frame. Corner thickness and arm length start from dp
 * defaults when styled attributes are processed, and the setters can change them later, each
 * asking for a redraw. The width passed to setCropFrameStrokeWidth is kept so the corners can be
 * shifted outward to line up with the frame line.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.crop

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.torletec.zhuozan.widget.DensityUtils
import com.yalantis.ucrop.view.OverlayView

/**
 * 模板裁剪组件
 */
class UCropClipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : OverlayView(context, attrs, defStyle) {

    //画笔
    private val borderAnglePaint = Paint()

    private var clipBorderAngleWidth = 0

    //裁剪框线框宽度
    private var cropFrameWidth = 0
    //直角边长
    private var clipBorderAngleLength = 0


    /**
     * Square caps extend each arm half a stroke past its end points, so the two arms of a corner
     * overlap into a solid right angle instead of leaving a notch.
     */
    init {
        borderAnglePaint.apply {
            style = Paint.Style.STROKE
            color = Color.WHITE
            isAntiAlias = true
            strokeCap = Paint.Cap.SQUARE
            strokeJoin = Paint.Join.MITER
        }
    }

    /**
     * The corners are drawn first, so anything the base class draws is painted over them.
     */
    override fun drawCropGrid(canvas: Canvas) {
        drawFrameCorner(canvas, cropViewRect.left, cropViewRect.top, cropViewRect.right, cropViewRect.bottom)
        super.drawCropGrid(canvas)
    }

    /**
     * Sets defaults of 30dp arm length and 2dp thickness, replacing any values given to the
     * setters before this call.
     */
    public override fun processStyledAttributes(array: TypedArray) {
        super.processStyledAttributes(array)
        val context = context
        clipBorderAngleLength = DensityUtils.dpToPx(context, 30)
        borderAnglePaint.strokeWidth = DensityUtils.dpToPx(context, 2).toFloat()
    }

    /**
     * Kept for the offset calculation in drawFrameCorner.
     */
    override fun setCropFrameStrokeWidth(width: Int) {
        super.setCropFrameStrokeWidth(width)
        cropFrameWidth = width
    }

    private fun drawFrameCorner(canvas: Canvas, l: Float, t: Float, r: Float, b: Float) {
        // Nothing is drawn while the crop rectangle is still empty at the origin.
        if (l == 0f && t == 0f && r == 0f && b == 0f) {
            return
        }

        // Corners are centred gap pixels outside the frame line so their inner edge matches the
        // frame's inner edge: stroke 6, frame 2 gives gap 2, so a corner spans l-5 to l+1 and the
        // frame spans l-1 to l+1.
        val gap = (borderAnglePaint.strokeWidth - cropFrameWidth) / 2

        val left = l - gap
        val right = r + gap
        val top = t - gap
        val bottom = b + gap

        //LT
        canvas.drawLine(left, top, left + clipBorderAngleLength, top, borderAnglePaint)
        canvas.drawLine(left, top, left, top + clipBorderAngleLength, borderAnglePaint)
        //RT
        canvas.drawLine(right, top, right - clipBorderAngleLength, top, borderAnglePaint)
        canvas.drawLine(right, top, right, top + clipBorderAngleLength, borderAnglePaint)
        //LB
        canvas.drawLine(left, bottom, left + clipBorderAngleLength, bottom, borderAnglePaint)
        canvas.drawLine(left, bottom, left, bottom - clipBorderAngleLength, borderAnglePaint)
        //RB
        canvas.drawLine(right, bottom, right - clipBorderAngleLength, bottom, borderAnglePaint)
        canvas.drawLine(right, bottom, right, bottom - clipBorderAngleLength, borderAnglePaint)
    }

    /**
     * 设置边的宽度
     *
     * @param clipBorderAngleWidth
     */
    fun setClipBorderAngleWidth(clipBorderAngleWidth: Int) {
        this.clipBorderAngleWidth = clipBorderAngleWidth
        // The width in pixels goes straight to the paint, so it also changes the offset on the
        // next draw.
        borderAnglePaint.strokeWidth = clipBorderAngleWidth.toFloat()
        invalidate()
    }

    /**
     * 设置边的颜色
     *
     * @param clipBorderAngleColor
     */
    fun setClipBorderAngleColor(clipBorderAngleColor: Int) {
        borderAnglePaint.color = clipBorderAngleColor
        invalidate()
    }

    /**
     * 设置直角边的长度
     *
     * @param clipBorderAngleLength
     */
    fun setClipBorderAngleLength(clipBorderAngleLength: Int) {
        // In pixels, used for each of the eight arms.
        this.clipBorderAngleLength = clipBorderAngleLength
        invalidate()
    }
}
