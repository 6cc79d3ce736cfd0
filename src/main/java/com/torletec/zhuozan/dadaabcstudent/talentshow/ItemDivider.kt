/*
 * Adds white gaps between RecyclerView items and paints them. getItemOffsets reserves a right gap
 * of lineWidth pixels and a bottom gap of lineHeight pixels for each item, and onDraw fills those
 * gaps with one white drawable. Both paths ask the same two predicates, isNotDrawRight and
 * isNotDrawBottom, whether an item is in the last column or last row, so the reserved space and
 * the painted strips line up. The span count from getSpanCount feeds every predicate, and items
 * inside the header and footer ranges get neither offsets nor paint.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class ItemDivider : RecyclerView.ItemDecoration() {

    /**
     * Default gap sizes in pixels: 10 below an item and 20 to its right.
     */
    private val DEFAULT_LINE_HEIGHT = 10
    private val DEFAULT_LINE_WIDTH = 20

    private var lineWidth = DEFAULT_LINE_WIDTH
    private var lineHeight = DEFAULT_LINE_HEIGHT

    /**
     * Number of leading and trailing adapter items that get no gaps; positions are shifted by
     * headerCount before the row and column math.
     */
    private var headerCount = 0
    private var footerCount = 0

    /**
     * One drawable is re-bounded and drawn for every strip, so all dividers share this color.
     */
    private val dividerDrawable: Drawable? = ColorDrawable(Color.WHITE)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        parent.adapter?.let {
            // Header, footer and unbound views keep the zero offsets that super sets. An unbound
            // view reports adapter position -1, which is below headerCount when headerCount is 0
            // or more.
            if (isSkipDraw(parent, view)) return
            val holder = parent.getChildAdapterPosition(view)
            val spanCount = getSpanCount(parent)
            val adapterCount = it.itemCount

            // Gaps go only on the right and bottom, so the first row and column sit flush with the
            // list edge. An item in the last column or last row gets no gap on that side. Example:
            // in a vertical grid with 3 spans, item 5 gives (5+1)%3 == 0, so its right gap is 0.
            val bottom = if (isNotDrawBottom(view, parent, holder, spanCount, adapterCount)) 0 else lineHeight
            val right = if (isNotDrawRight(view, parent, holder, spanCount, adapterCount)) 0 else lineWidth

            outRect.set(0, 0, right, bottom)
        }
    }

    /**
     * onDraw paints before the children, so the strips show only in the gaps that getItemOffsets
     * reserved.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        drawHorizontal(canvas, parent, lineWidth, lineHeight)
        drawVertical(canvas, parent, lineWidth, lineHeight)
    }

    /**
     * Returns true when the item gets no right gap. In a horizontal grid this means the final
     * column: with 10 items and 3 spans, lastNum is 1, so only item 9 qualifies; with 9 items,
     * lastNum is 0 and items 6 to 8 qualify. Vertical lists never get a right gap, and horizontal
     * lists skip it only on the last item before the footers.
     */
    private fun isNotDrawRight(view: View, parent: RecyclerView, position: Int, spanCount: Int, adapterCount: Int): Boolean {
        // GridLayoutManager extends LinearLayoutManager, so the grid branch must stay ahead of the
        // linear branch or grids would be treated as plain lists.
        return when (parent.layoutManager) {
            is GridLayoutManager -> {
                val manager = parent.layoutManager as GridLayoutManager
                val currentPosition = position - headerCount
                val adapterPosition = adapterCount - (headerCount + footerCount)
                if (manager.orientation == RecyclerView.VERTICAL) {
                    (currentPosition + 1) % spanCount == 0
                } else {
                    val lastNum = adapterPosition % spanCount
                    if (lastNum == 0) {
                        currentPosition >= adapterPosition - spanCount
                    } else {
                        currentPosition >= adapterPosition - lastNum
                    }
                }
            }
            is LinearLayoutManager -> {
                val manager = parent.layoutManager as LinearLayoutManager
                manager.orientation == RecyclerView.VERTICAL || position == adapterCount - footerCount - 1
            }
            is StaggeredGridLayoutManager -> {
                val manager = parent.layoutManager as StaggeredGridLayoutManager
                val lp = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                manager.orientation == RecyclerView.VERTICAL && (lp.spanIndex + 1) % spanCount == 0
            }
            else -> false
        }
    }

    /**
     * Mirrors isNotDrawRight with the axes swapped. In a vertical grid, true means the last row:
     * with 7 items and 3 spans, lastNum is 1, so only item 6 qualifies. Horizontal lists never get
     * a bottom gap, and vertical lists skip it only on the last item.
     */
    private fun isNotDrawBottom(view: View, parent: RecyclerView, position: Int, spanCount: Int, adapterCount: Int): Boolean {
        return when (parent.layoutManager) {
            is GridLayoutManager -> {
                val manager = parent.layoutManager as GridLayoutManager
                val currentPosition = position - headerCount
                val adapterPosition = adapterCount - (headerCount + footerCount)
                if (manager.orientation == RecyclerView.VERTICAL) {
                    val lastNum = adapterPosition % spanCount
                    if (lastNum == 0) {
                        currentPosition >= adapterPosition - spanCount
                    } else {
                        currentPosition >= adapterPosition - lastNum
                    }
                } else {
                    (currentPosition + 1) % spanCount == 0
                }
            }
            is LinearLayoutManager -> {
                val layoutManager = parent.layoutManager as LinearLayoutManager
                layoutManager.orientation != RecyclerView.VERTICAL || position == adapterCount - footerCount - 1
            }
            is StaggeredGridLayoutManager -> {
                val manager = parent.layoutManager as StaggeredGridLayoutManager
                val lp = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                manager.orientation != RecyclerView.VERTICAL && (lp.spanIndex + 1) % spanCount == 0
            }
            else -> false
        }
    }


    /* draw horizontal divider */
    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView, dividerWidth: Int, dividerHeight: Int) {
        // For each visible item that keeps its bottom gap, paints a band lineHeight tall under it.
        // The band is widened to the right by that item's right gap, so the corner where two gaps
        // cross is filled.
        parent.adapter?.let {
            val layoutManager = parent.layoutManager
            val isStaggered = layoutManager is StaggeredGridLayoutManager && layoutManager.orientation == RecyclerView.HORIZONTAL
            // save and restore bracket the optional clip, so the clip does not carry over into
            // later drawing on the same canvas.
            canvas.save()
            val spanCount = getSpanCount(parent)
            val childCount = parent.childCount
            val adapterCount = it.itemCount
            // When clipToPadding is set, the strips are cut at the padding, matching where the
            // children themselves are clipped.
            if (parent.clipToPadding) {
                canvas.clipRect(parent.paddingLeft, parent.paddingTop,
                        parent.width - parent.paddingRight, parent.height - parent.paddingBottom)
            }

            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                if (isSkipDraw(parent, child)) continue
                val lp = child.layoutParams as RecyclerView.LayoutParams
                if (!isNotDrawBottom(child, parent, position, spanCount, adapterCount)) {
                    val correctRight = if (isNotDrawRight(child, parent, position, spanCount, adapterCount)) {
                        0
                    } else {
                        dividerWidth
                    }

                    // The bounds include the child's margins, so the strip spans the whole slot
                    // the layout gave the item.
                    val left = child.left - lp.leftMargin
                    val top = child.bottom + lp.bottomMargin
                    val right = child.right + lp.rightMargin + correctRight
                    val bottom = top + dividerHeight
                    dividerDrawable?.setBounds(left, top, right, bottom)
                    dividerDrawable?.draw(canvas)
                }

                /* staggered grid: divider above items outside the first span */
                if (isStaggered && isStaggeredGridNotFirstView(child, spanCount)) {
                    // In a horizontal staggered grid, items in spans after the first also get a
                    // strip placed dividerHeight above their top, widened by the full gap width.
                    val left = child.left - lp.leftMargin
                    val top = child.top + lp.topMargin - dividerHeight
                    val right = child.right + lp.rightMargin + dividerWidth
                    val bottom = top + dividerHeight
                    dividerDrawable?.setBounds(left, top, right, bottom)
                    dividerDrawable?.draw(canvas)
                }
            }
            canvas.restore()
        }
    }

    /**
     * For each visible item that keeps its right gap, paints a band lineWidth wide beside it. The
     * band is lengthened downward by correctBottom, so the crossing with the bottom strip is
     * filled.
     */
    private fun drawVertical(canvas: Canvas, parent: RecyclerView, dividerWidth: Int, dividerHeight: Int) {
        parent.adapter?.let {
            val layoutManager = parent.layoutManager
            val isStaggered = layoutManager is StaggeredGridLayoutManager && layoutManager.orientation == RecyclerView.VERTICAL
            canvas.save()
            if (parent.clipToPadding) {
                canvas.clipRect(parent.paddingLeft, parent.paddingTop,
                        parent.width - parent.paddingRight, parent.height - parent.paddingBottom)
            }
            val spanCount = getSpanCount(parent)
            val childCount = parent.childCount
            val adapterCount = it.itemCount
            // once cleared, the bottom extension stays 0 for the remaining children
            var correctBottom = dividerHeight
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                if (isSkipDraw(parent, child)) continue
                val lp = child.layoutParams as RecyclerView.LayoutParams
                if (!isNotDrawRight(child, parent, position, spanCount, adapterCount)) {
                    // Example: in a vertical grid with 3 spans and 7 items, item 6 keeps its right
                    // gap but sits in the last row. Reaching it sets correctBottom to 0, so it and
                    // every strip drawn after it lose the 10-pixel extension.
                    if (isNotDrawBottom(child, parent, position, spanCount, adapterCount)) {
                        correctBottom = 0
                    }

                    val left = child.right + lp.rightMargin
                    val top = child.top - lp.topMargin
                    val right = left + dividerWidth
                    val bottom = child.bottom + lp.bottomMargin + correctBottom
                    dividerDrawable?.setBounds(left, top, right, bottom)
                    dividerDrawable?.draw(canvas)
                }
                /* staggered grid: divider left of items outside the first span */
                if (isStaggered && isStaggeredGridNotFirstView(child, spanCount)) {
                    // In a vertical staggered grid, items outside the first span also get a strip
                    // ending at their left edge, so the gap to the previous span is painted from
                    // this side.
                    val left = child.left + lp.leftMargin - dividerWidth
                    val top = child.top - lp.topMargin
                    val right = left + dividerWidth
                    val bottom = child.bottom + lp.bottomMargin + correctBottom

                    dividerDrawable?.setBounds(left, top, right, bottom)
                    dividerDrawable?.draw(canvas)

                }

            }
            canvas.restore()
        }
    }

    /**
     * The result depends only on the span index from the staggered layout params; the second
     * argument plays no part. Callers check for a staggered layout manager first, because the cast
     * needs staggered params.
     */
    private fun isStaggeredGridNotFirstView(view: View, postion: Int): Boolean {
        val lp = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        return lp.spanIndex != 0
    }

    /**
     * A view is skipped when its adapter position falls in the first headerCount or the last
     * footerCount positions. With no adapter the count is 0, so every view is skipped.
     */
    private fun isSkipDraw(parent: RecyclerView, view: View): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        return position < headerCount || position >= count - footerCount
    }

    /**
     * Returns the span count for grids, 1 for plain lists, and -1 for any other layout manager. In
     * that last case the predicates return false without using the value.
     */
    private fun getSpanCount(parent: RecyclerView): Int {
        var spanCount = -1
        when (parent.layoutManager) {
            is GridLayoutManager -> {
                spanCount = (parent.layoutManager as GridLayoutManager).spanCount
            }
            is LinearLayoutManager -> {
                spanCount = 1
            }
            is StaggeredGridLayoutManager -> {
                spanCount = (parent.layoutManager as StaggeredGridLayoutManager).spanCount
            }
        }
        return spanCount
    }

    /**
     * Sets the right gap in pixels. getItemOffsets and both drawing passes read it, so the offsets
     * and the strips stay the same width.
     */
    fun setLineWidth(lineWidth: Int) {
        this.lineWidth = lineWidth
    }

    /**
     * Sets the bottom gap in pixels, which the offsets and the drawing passes share in the same
     * way.
     */
    fun setLineHeight(lineHeight: Int) {
        this.lineHeight = lineHeight
    }
}
