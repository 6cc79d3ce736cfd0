/*
 * Reserves a gap after every child and paints the line inside it. getItemOffsets adds height px
 * below each child (VERTICAL) or to its right (any other direction), and onDraw fills that gap
 * before the children are drawn. Both methods compare direction only with VERTICAL, so HORIZONTAL
 * and any unknown value behave the same.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.recyclerview.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * A line of [height] px in [color] between the rows: under each row for direction 0 (vertical
 * list), to the right of each column otherwise.
 */
class DadaDividerItemDecoration(context: Context,
                                private val direction: Int = VERTICAL,
                                private val height: Int = 1,
                                @ColorInt color: Int = 0) : RecyclerView.ItemDecoration() {

    /**
     * The default color 0 is fully transparent, so without a color argument the gap is reserved
     * but nothing visible is drawn.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (direction == VERTICAL) outRect.set(0, 0, 0, height) else outRect.set(0, 0, height, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (direction == VERTICAL) {
                // The rect starts at the child's bottom edge, inside the gap from getItemOffsets,
                // and spans the list's padded width rather than the child's. With height 1 it
                // covers y from bottom to bottom+1.
                val top = child.bottom.toFloat()
                c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + height, paint)
            } else {
                val left = child.right.toFloat()
                c.drawRect(left, child.top.toFloat(), left + height, child.bottom.toFloat(), paint)
            }
        }
    }

    companion object {
        const val VERTICAL = 0
        const val HORIZONTAL = 1
    }
}
