/*
 * Sizes and paints the gaps between RecyclerView items for grid, linear and staggered-grid layout
 * managers. getItemOffsets reserves a right gap and a bottom gap for each item, and onDraw fills
 * those same gaps with dividerDrawable. Both use the isNotDrawRight and isNotDrawBottom tests, so
 * the painted area matches the reserved space. The right gap is lineHeight pixels and the bottom
 * gap is lineWidth pixels. Views that isSkipDraw treats as header or footer get no gap and no
 * paint.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import android.view.View

class ItemDivider : RecyclerView.ItemDecoration() {

    /**
     * Both counts start at 0 and nothing in this class changes them, so itemNum always equals
     * position in the grid checks.
     */
    private var headerCount = 0
    private var footerCount = 0
    /**
     * Default pixel sizes: the right gap is 10 and the bottom gap is 20, following how
     * getItemOffsets maps them.
     */
    private val DEFAULT_LINE_HEIGHT = 10
    private val DEFAULT_LINE_WIDTH = 20
    private var lineHeight: Int = DEFAULT_LINE_HEIGHT
    private var lineWidth: Int = DEFAULT_LINE_WIDTH

    /**
     * A solid white fill is painted into every reserved gap, and each draw call is skipped while
     * this is null.
     */
    private var dividerDrawable: Drawable? = ColorDrawable(Color.WHITE)

    /**
     * getItemOffsets and onDraw both read this, so the new value applies from their next call.
     */
    fun setLineHeight(lineHeight: Int){
        this.lineHeight = lineHeight
    }

    fun setLineWidth(lineWidth: Int){
        this.lineWidth = lineWidth
    }

    /**
     * Only right and bottom space is reserved, because left and top stay 0, so the first column
     * and first row get no leading gap.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (isSkipDraw(parent, view)) {
            return
        }
        val position = parent.getChildAdapterPosition(view)
        val spanCount = getSpanCount(parent)
        // The !! throws if no adapter is attached.
        val adapterCount = parent.adapter!!.itemCount
        val right = if (isNotDrawRight(view, parent, position, spanCount, adapterCount)) 0 else lineHeight
        val bottom = if (isNotDrawBottom(view, parent, position, spanCount, adapterCount)) 0 else lineWidth
        outRect.set(0, 0, right, bottom)
    }

    /**
     * The horizontal pass paints bottom gaps and the vertical pass paints right gaps. Both receive
     * lineHeight as width and lineWidth as height, matching the offsets.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        drawHorizontal(canvas, parent, lineHeight, lineWidth)
        drawVertical(canvas, parent, lineHeight, lineWidth)
    }

    private fun isNotDrawRight(view: View, parent: RecyclerView, position: Int, spanCount: Int, adapterCount: Int): Boolean {
        var result = false
        val layoutManager = parent.layoutManager
        // Grid must be tested before LinearLayoutManager because GridLayoutManager extends it.
        if (layoutManager is GridLayoutManager) {
            val itemNum = position - footerCount
            val maxItemCount = adapterCount - (footerCount + headerCount)
            // For example, with spanCount 3, itemNum 2 and 5 end their rows, so (itemNum+1)%3==0
            // and they get no right gap.
            if (layoutManager.orientation == GridLayoutManager.VERTICAL) {
                //如果是最后一列，则不需要绘制右边
                result = (itemNum + 1) % spanCount == 0
            } else {
                // In a horizontal grid the spans are rows, so items in the last column skip the
                // right gap. That column starts at the count rounded down to a multiple of
                // spanCount, or one full span earlier when the count divides evenly: 7 items with
                // 3 spans start it at 6, while 6 items start it at 3.
                result = if (maxItemCount % spanCount == 0) {
                    itemNum >= maxItemCount - spanCount
                } else {
                    itemNum >= maxItemCount - maxItemCount % spanCount
                }
            }
        } else if (layoutManager is LinearLayoutManager) {
            // A vertical list never needs a right gap, and a horizontal list omits it only after
            // the last item.
            if (layoutManager.orientation == LinearLayoutManager.VERTICAL || position == adapterCount - headerCount - 1) {
                result = true
            }
        } else if (layoutManager is StaggeredGridLayoutManager) {
            val staggeredGridLayoutManager = parent.layoutManager as StaggeredGridLayoutManager?
            val params = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
            // Only a vertical staggered grid omits right gaps. It decides by the view's assigned
            // spanIndex, because in a staggered layout the position does not determine the column.
            if (staggeredGridLayoutManager!!.orientation == StaggeredGridLayoutManager.VERTICAL) {
                //如果是最后一列，则不需要绘制右边
                result = (params.spanIndex + 1) % spanCount == 0
            }
        }
        return result
    }

    private fun isNotDrawBottom(view: View, parent: RecyclerView, position: Int, spanCount: Int, adapterCount: Int): Boolean {
        var result = false
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            val itemNum = position - footerCount
            val maxItemCount = adapterCount - (footerCount + headerCount)
            if (layoutManager.orientation == GridLayoutManager.VERTICAL) {
                // This mirrors the horizontal case of isNotDrawRight: items in the last row get no
                // bottom gap. With 7 items and 3 spans, 7%3=1, so itemNum 6 onward is skipped;
                // with 6 items, itemNum 3 to 5 are skipped.
                if (maxItemCount % spanCount == 0) {
                    result = itemNum >= maxItemCount - spanCount
                } else {
                    result = itemNum >= maxItemCount - maxItemCount % spanCount
                }

            } else {
                // In a horizontal grid the last row is the last span, reached when itemNum+1 is a
                // multiple of spanCount.
                result = (itemNum + 1) % spanCount == 0
            }
        } else if (layoutManager is LinearLayoutManager) {
            // A vertical list omits the bottom gap only after the last item, and a horizontal list
            // never has one.
            result = if (layoutManager.orientation == LinearLayoutManager.VERTICAL)
                position == adapterCount - headerCount - 1
            else
                true
        } else if (layoutManager is StaggeredGridLayoutManager) {
            val params = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
            // A vertical staggered grid keeps every bottom gap, while a horizontal one drops it on
            // the last span.
            if (layoutManager.orientation == RecyclerView.VERTICAL) {
                result = false
            } else if (layoutManager.orientation == RecyclerView.HORIZONTAL) {
                //如果是最后一行，则不需要绘制底部
                result = (params.spanIndex + 1) % spanCount == 0
            }
        }
        return result
    }

    /**
     * 绘制水平方向的divider
     */
    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView, dividerWidth: Int, dividerHeight: Int) {
        val layoutManager = parent.layoutManager
        // Horizontal staggered grids also get a strip painted above each view that is not in span
        // 0.
        val isStaggeredHorizontal = layoutManager is StaggeredGridLayoutManager && layoutManager.orientation == StaggeredGridLayoutManager.HORIZONTAL
        // The save/restore pair brackets the clip so it does not carry over to later drawing on
        // the same canvas.
        canvas.save()

        val spanCount = getSpanCount(parent)
        val childCount = parent.childCount
        val adapterCount = parent.adapter!!.itemCount
        // When clipToPadding is true, dividers are kept out of the padding area.
        if (parent.clipToPadding) {
            canvas.clipRect(parent.paddingLeft, parent.paddingTop,
                    parent.width - parent.paddingRight,
                    parent.height - parent.paddingBottom)
        }
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(view)
            if (isSkipDraw(parent, view)) {
                continue
            }
            val params = view.layoutParams as RecyclerView.LayoutParams
            if (!isNotDrawBottom(view, parent, position, spanCount, adapterCount)) {


                val l: Int = view.left - params.leftMargin
                val t: Int = view.bottom + params.bottomMargin
                // When a right gap exists, the strip runs past the view's right edge by
                // dividerWidth, filling the corner where the right and bottom gaps meet.
                val r: Int = (if (isNotDrawRight(view, parent, position, spanCount, adapterCount)) 0 else dividerWidth) +
                        view.right + params.rightMargin
                val b = t + dividerHeight
                dividerDrawable?.setBounds(l, t, r, b)
                dividerDrawable?.draw(canvas)
            }

            if (isStaggeredHorizontal && isStaggeredGridNotFirstView(view, spanCount)) {

                val l: Int = view.left - params.leftMargin
                // The strip ends just above the view's top margin edge and is widened by
                // dividerWidth on the right.
                val t: Int = view.top + params.topMargin - dividerHeight
                val r = view.right + params.rightMargin + dividerWidth
                val b = t + dividerHeight
                dividerDrawable?.setBounds(l, t, r, b)
                dividerDrawable?.draw(canvas)
            }

        }
        canvas.restore()

    }

    /**
     * 绘制垂直方向的divider
     */
    private fun drawVertical(canvas: Canvas, parent: RecyclerView, dividerWidth: Int, dividerHeight: Int) {
        var dividerHeight = dividerHeight
        val layoutManager = parent.layoutManager
        // Vertical staggered grids also get a strip painted to the left of each view that is not
        // in span 0.
        val isStaggeredVertical = layoutManager is StaggeredGridLayoutManager && layoutManager.orientation == StaggeredGridLayoutManager.VERTICAL
        canvas.save()

        if (parent.clipToPadding) { //clipToPadding为true时，不在padding区域绘制
            canvas.clipRect(parent.paddingLeft, parent.paddingTop,
                    parent.width - parent.paddingRight,
                    parent.height - parent.paddingBottom)
        }

        val spanCount = getSpanCount(parent)
        val childCount = parent.childCount
        val adapterCount = parent.adapter!!.itemCount
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(view)
            if (isSkipDraw(parent, view)) {
                continue
            }
            val lp = view.layoutParams as RecyclerView.LayoutParams

            if (!isNotDrawRight(view, parent, position, spanCount, adapterCount)) {

                // A cell without a bottom gap sets the downward extension of its right strip to 0.
                if (isNotDrawBottom(view, parent, position, spanCount, adapterCount)) {
                    dividerHeight = 0
                }

                val l = view.right + lp.rightMargin
                val t = view.top - lp.topMargin
                val r = l + dividerWidth
                // Otherwise the strip extends dividerHeight below the cell to cover the corner.
                val b = view.bottom + lp.bottomMargin + dividerHeight
                dividerDrawable?.setBounds(l, t, r, b)
                dividerDrawable?.draw(canvas)
            }

            if (isStaggeredVertical && isStaggeredGridNotFirstView(view, spanCount)) {
                // The strip ends at view.left + leftMargin and spans dividerWidth to the left of
                // it.
                val l = view.left + lp.leftMargin - dividerWidth
                val t = view.top - lp.topMargin
                val r = l + dividerWidth
                val b = view.bottom + lp.bottomMargin + dividerHeight
                dividerDrawable?.setBounds(l, t, r, b)
                dividerDrawable?.draw(canvas)
            }

        }
        canvas.restore()

    }


    /**
     * The cast needs staggered layout params, so callers reach this only when the manager is a
     * StaggeredGridLayoutManager.
     */
    private fun isStaggeredGridNotFirstView(view: View, spanCount: Int): Boolean {
        val lp = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        val spanIndex = lp.spanIndex
        return spanIndex != 0
    }

    /**
     * A view counts as header or footer when its position is below footerCount or within the last
     * headerCount adapter items. With both counts at 0, only NO_POSITION (-1) is skipped.
     */
    private fun isSkipDraw(parent: RecyclerView, view: View): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val childCount = parent.adapter!!.itemCount
        return position < footerCount || position >= childCount - headerCount
    }

    /**
     * Returns 1 for plain lists and -1 for any other layout manager, in which case the isNotDraw
     * helpers take no branch and return false.
     */
    private fun getSpanCount(parent: RecyclerView): Int {
        var spanCount = -1
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            spanCount = layoutManager.spanCount
        } else if (layoutManager is LinearLayoutManager) {
            spanCount = 1
        } else if (layoutManager is StaggeredGridLayoutManager) {
            spanCount = layoutManager.spanCount
        }
        return spanCount
    }
}
