/*
 * Vertical A–Z plus # index strip that highlights one letter and reports the letter under the
 * user's finger. Each letter owns a cell arcSize pixels tall, stacked from the top. onMeasure
 * sizes the view to that column under wrap_content, onDraw paints the cells, and
 * dispatchTouchEvent maps a touch back to a cell. The chosen letter is shared state: touches and
 * setChooseLetter both write it, and onDraw reads it to draw a filled circle behind that letter.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.slideBar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.torletec.zhuozan.dadaabcstudent.common.R
import com.torletec.zhuozan.widget.DensityUtils

/**
 * 侧边索引
 */

class SideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    private var listener: Listener? = null
    private var chooseLetter: String? = null
    private var mLetter = LETTER
    private val paint = Paint()
    private val textSize = DensityUtils.dpToPx(context, 10)
    private val arcSize = DensityUtils.dpToPx(context, 16)
    private val chooseTextColor = Color.WHITE
    private val chooseBackgroundColor = DensityUtils.getColor(context, R.color.common_colorPrimary)
    private val defaultTextColor = DensityUtils.getColor(context, R.color.common_dada_black_1)


    /**
     * Returns the vertical centre of the letter's cell. For example, with arcSize 48 px, "C" at
     * index 2 gives 2 × 48 + 24 = 120, and a letter not in the list gives -1.
     */
    private fun calcYPos(letter: String): Float {
        val eachArcSize = arcSize
        for (i in mLetter.indices) {
            if (TextUtils.equals(letter, mLetter[i])) return (i * eachArcSize + eachArcSize / 2.0f)
        }
        return -1f
    }


    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width
        val eachArcSize = arcSize
        for (i in mLetter.indices) {
            paint.textAlign = Paint.Align.CENTER
            paint.isAntiAlias = true
            paint.textSize = textSize.toFloat()
            //加粗字体
            paint.typeface = Typeface.DEFAULT_BOLD
            val top = eachArcSize * i.toFloat()
            val bottom = top + eachArcSize
            // left spans a square arcSize wide, centred in the view, and the text is drawn centred
            // at width / 2, so the circle and the letter line up.
            val left = (width.toFloat() - arcSize.toFloat()) / 2.0f
            val right = width.toFloat() / 2.0f
            //baseLine
            val baseLineY = (bottom + top - paint.fontMetrics.bottom - paint.fontMetrics.top) / 2

            if (TextUtils.equals(chooseLetter, mLetter[i])) {
                //选中字体
                paint.isFakeBoldText = true
                paint.color = chooseBackgroundColor
                val rectF = RectF(left, top, left + arcSize.toFloat(), bottom)
                // After reset the paint style is fill, so a full 0–360 sweep paints a solid disc
                // behind the chosen letter.
                canvas.drawArc(rectF, 0f, 360f, false, paint)
                paint.color = chooseTextColor
            } else {
                //未选中字体
                paint.color = defaultTextColor
            }
            canvas.drawText(mLetter[i], right, baseLineY, paint)
            // reset clears colour, bold and alignment so the next letter starts plain, which is
            // why every setting is reapplied at the top of the loop.
            paint.reset()
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        // Maps the touch to a cell by its share of the view height. For example, height 1296 with
        // 27 letters and y = 130 gives 130 / 1296 × 27 ≈ 2.7, so index 2, "C". This matches the
        // drawn cells only while the height equals arcSize times the letter count.
        val index: Int = (event.y / height * mLetter.size).toInt()
        when (action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                listener?.onTouchEnd()
            }
            else -> {
                if (action == MotionEvent.ACTION_DOWN) {
                    listener?.onTouchStart()
                }
                // Touches above or below the strip fall outside the list and are ignored. The
                // listener hears every move inside it, even when the letter has not changed.
                if (index in 0 until mLetter.size) {
                    val c = mLetter[index]
                    listener?.onLetterChanged(calcYPos(c), c)
                    chooseLetter = c
                    invalidate()
                }
            }
        }
        // Consumes every event so the strip keeps receiving the whole gesture.
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val widthValue = arcSize
        val heightValue = arcSize * mLetter.size
        // Under wrap_content an axis becomes arcSize wide or arcSize × letter count tall. If
        // neither axis wraps, the parent's spec is used.
        if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT && layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthValue, heightValue)
        } else if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthValue, height)
        } else if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(width, heightValue)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setChooseLetter(letter: String) {
        chooseLetter = letter
        // postInvalidate queues the redraw, so this may be called off the main thread. A letter
        // not in the list leaves nothing highlighted.
        postInvalidate()
    }

    interface Listener {
        fun onLetterChanged(y: Float, s: String)
        fun onTouchEnd()
        fun onTouchStart()
    }

    companion object {
        val LETTER = arrayOf(
            "A",
            "B",
            "C",
            "D",
            "E",
            "F",
            "G",
            "H",
            "I",
            "J",
            "K",
            "L",
            "M",
            "N",
            "O",
            "P",
            "Q",
            "R",
            "S",
            "T",
            "U",
            "V",
            "W",
            "X",
            "Y",
            "Z",
            "#"
        )
    }

}
