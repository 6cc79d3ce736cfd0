/*
 * Draws count dots centred in the view and keeps current in step with a ViewPager through a
 * page-change listener. setup binds to a pager and reads the adapter's page count once, and
 * binding again detaches the listener from the previous pager. Measuring asks for exactly the
 * row's width and one dot's height, plus padding.
 */
package com.torletec.zhuozan.widget.banner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A row of dots, one per page of a ViewPager, the current page's dot highlighted.
 */
open class BannerIndicator @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Sizes are converted from dp to pixels: on a 3x screen the radius is 9 px and the spacing 18
     * px. Changing them later neither remeasures nor redraws the view by itself.
     */
    private val density = resources.displayMetrics.density
    var radius = 3 * density
    var spacing = 6 * density
    var normalColor = Color.argb(0x80, 0xFF, 0xFF, 0xFF)
    var selectedColor = Color.WHITE

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var viewPager: ViewPager? = null
    private var count = 0
    private var current = 0

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // Only a change of selection redraws; while scrolling between pages the old dot stays
            // lit.
            current = position
            invalidate()
        }
    }

    fun setViewPager(viewPager: ViewPager) = setup(viewPager, viewPager.currentItem)

    /**
     * Follows the pager's pages, starting with the given page selected.
     */
    fun setup(viewPager: ViewPager, selected: Int) {
        this.viewPager?.removeOnPageChangeListener(pageListener)
        this.viewPager = viewPager
        // The count is read once, so pages added later do not show until setup runs again.
        count = viewPager.adapter?.count ?: 0
        // Clamped into range: selected 7 with 5 pages gives 4, and with no pages it gives 0.
        current = selected.coerceIn(0, maxOf(0, count - 1))
        viewPager.addOnPageChangeListener(pageListener)
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Five dots of radius 9 with spacing 18 need 5*18 + 4*18 = 162 px; resolveSize then
        // applies the parent's limits.
        val width = if (count == 0) 0 else (count * radius * 2 + (count - 1) * spacing).toInt()
        setMeasuredDimension(resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
                resolveSize((radius * 2).toInt() + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count <= 0) return
        val total = count * radius * 2 + (count - 1) * spacing
        // The first centre is the left edge of the centred row plus one radius: a 162 px row in a
        // 200 px view puts it at 19+9 = 28, and each next centre is 36 px further.
        var x = (width - total) / 2 + radius
        val y = height / 2f
        for (i in 0 until count) {
            paint.color = if (i == current) selectedColor else normalColor
            canvas.drawCircle(x, y, radius, paint)
            x += radius * 2 + spacing
        }
    }
}
