/*
 * Lays out an adapter's items as one flowing text: each item is cut into keyword and plain pieces,
 * and each piece becomes a node holding one text run and one rectangle per line it covers.
 * onMeasure and onDraw run the layout again whenever the width differs from laidOutWidth, and
 * setters that change the layout reset that width to -1. Drawing gives the highlighted item's
 * nodes their own colour and hands each node to the adapter; taps are mapped back to nodes through
 * the same rectangles.
 */
package com.torletec.zhuozan.widget.text

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Flowing text made of an adapter's items (sentences; "\n" items break the line). The highlighted
 * item is drawn in the yellow colour, the rest in gray; keywords from the adapter are laid out as
 * their own pieces so the adapter can decorate them and clicks can tell them apart.
 */
open class SupremeTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** Text size and the two colours. */
    interface TextStyleDelegate {
        /**
         * Size and colours are read at each layout and draw; line height and line breaks follow
         * the size used at the last layout.
         */
        fun getTextSize(): Float
        fun setTextSize(size: Float)
        fun setGrayColor(color: Int)
        fun getGrayColor(): Int
        fun setYellowColor(color: Int)
        fun getYellowColor(): Int
    }

    abstract class Adapter {
        /**
         * Read by position on every layout; an item equal to "\n" is a paragraph break, not text.
         */
        abstract fun getCount(): Int

        abstract fun getItemData(position: Int): String

        /** Words to lay out as pieces of their own. */
        open fun getHighlightData(): Array<String> = emptyArray()

        /** Called after a piece is drawn, with the rectangles it covers (one per line). */
        open fun afterNodeRenderer(position: Int, style: TextStyleDelegate, source: String,
                                   isHighlight: Boolean, canvas: Canvas, rectLists: List<Rect>) {
        }
    }

    companion object {
        /**
         * A wavy line along the bottom of the rectangle: `amplitude` high, one wave every
         * `waveLength`.
         */
        @JvmStatic
        fun createWavePath(rect: RectF, amplitude: Float, waveLength: Float): Path {
            val path = Path()
            // A quadratic curve reaches only halfway to its control point, so the crests lie
            // amplitude / 2 above and below baseY.
            val baseY = rect.bottom - amplitude
            var x = rect.left
            path.moveTo(x, baseY)
            var up = true
            // Each step covers half a wavelength, with its control point alternately above and
            // below; with left 0, right 25 and waveLength 20 the segments end at 10, 20 and 30,
            // past the right edge.
            while (x < rect.right) {
                val half = waveLength / 2
                path.quadTo(x + half / 2, if (up) baseY - amplitude else baseY + amplitude, x + half, baseY)
                x += half
                up = !up
            }
            return path
        }
    }

    /** One laid-out piece of an item. */
    private class Node(val position: Int, val source: String, val isHighlight: Boolean) {
        /**
         * Parallel lists, one entry per line the piece occupies; rects is what the adapter and the
         * listeners receive.
         */
        val rects = ArrayList<Rect>()
        val lines = ArrayList<Pair<String, Rect>>()
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var style: TextStyleDelegate = object : TextStyleDelegate {
        private var size = 16 * resources.displayMetrics.scaledDensity
        private var gray = Color.DKGRAY
        private var yellow = Color.rgb(0xFF, 0xA0, 0x00)
        override fun getTextSize() = size
        override fun setTextSize(size: Float) { this.size = size }
        override fun setGrayColor(color: Int) { gray = color }
        override fun getGrayColor() = gray
        override fun setYellowColor(color: Int) { yellow = color }
        override fun getYellowColor() = yellow
    }
    private var adapter: Adapter? = null
    private var spacingMult = 1f
    private var paragraphOffset = 0
    private var selectable = false
    private var highlightPosition = -1
    private val nodes = ArrayList<Node>()
    private val itemTops = HashMap<Int, Float>()
    private var contentHeight = 0
    private var laidOutWidth = -1

    private var itemClickListener: ((position: Int, source: String, isHighlight: Boolean, rects: List<Rect>) -> Unit)? = null
    private var itemLongClickListener: ((position: Int, source: String, isHighlight: Boolean, rects: List<Rect>) -> Unit)? = null

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down event lets the detector see the tap or long press that follows.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val node = findNode(e.x, e.y)
            // A tap outside every node still reports, with position -1, an empty source and no
            // rectangles.
            itemClickListener?.invoke(node?.position ?: -1, node?.source ?: "", node?.isHighlight ?: false, node?.rects ?: emptyList())
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            val node = findNode(e.x, e.y) ?: return
            itemLongClickListener?.invoke(node.position, node.source, node.isHighlight, node.rects)
        }
    })

    fun setSpacingmult(mult: Float) {
        spacingMult = mult
        relayout()
    }

    /**
     * Half of this offset, in pixels, is added at each "\n" item.
     */
    fun setParagraphOffset(offset: Int) {
        paragraphOffset = offset
        relayout()
    }

    fun setTextStyleDelegate(delegate: TextStyleDelegate) {
        style = delegate
        relayout()
    }

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    fun setAdapter(adapter: Adapter) {
        this.adapter = adapter
        highlightPosition = -1
        relayout()
    }

    fun setOnItemClickListener(listener: (position: Int, source: String, isHighlight: Boolean, rects: List<Rect>) -> Unit) {
        itemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: (position: Int, source: String, isHighlight: Boolean, rects: List<Rect>) -> Unit) {
        itemLongClickListener = listener
    }

    /** Draws the item at this position in the highlight colour. */
    fun highlightParagraph(position: Int) {
        highlightPosition = position
        invalidate()
    }

    /** The top of the item within this view, in pixels. */
    fun getParagraphOffset(position: Int): Float = itemTops[position] ?: 0f

    private fun relayout() {
        laidOutWidth = -1
        requestLayout()
        invalidate()
    }

    private fun layoutNodes(width: Int) {
        nodes.clear()
        itemTops.clear()
        paint.textSize = style.getTextSize()
        // Without an adapter the content height is 0 and laidOutWidth is not updated, so layout is
        // tried again at each measure and draw.
        val adapter = adapter ?: run { contentHeight = 0; return }
        // With descent - ascent at 37.5 and spacingMult 1.2, the line height is 45.
        val lineHeight = ((paint.fontMetrics.descent - paint.fontMetrics.ascent) * spacingMult).toInt()
        val maxWidth = (width - paddingLeft - paddingRight).coerceAtLeast(1)
        // Empty keywords are dropped, because one would match in split without advancing the
        // index.
        val keywords = adapter.getHighlightData().filter { it.isNotEmpty() }
        var x = 0f
        var y = paddingTop
        for (position in 0 until adapter.getCount()) {
            val item = adapter.getItemData(position)
            if (item == "\n") {
                itemTops[position] = y.toFloat()
                x = 0f
                // A break adds half a line plus half the paragraph offset: lineHeight 40 and
                // offset 20 add 30.
                y += lineHeight / 2 + paragraphOffset / 2
                continue
            }
            itemTops[position] = y.toFloat()
            for ((piece, isKeyword) in split(item, keywords)) {
                val node = Node(position, piece, isKeyword)
                var rest = piece
                while (rest.isNotEmpty()) {
                    // breakText counts the leading characters that fit in the width left on this
                    // line.
                    var count = paint.breakText(rest, true, maxWidth - x, null)
                    if (count < rest.length) {
                        // break after the last space that fits, when there is one
                        val space = rest.lastIndexOf(' ', count)
                        // For rest "good day" with six characters fitting, the space at 4 gives
                        // count 5 and leaves "day" for the next line; with no usable space, a line
                        // that already holds text is ended instead.
                        if (space > 0) count = space + 1
                        else if (x > 0f) count = 0
                    }
                    // On an empty line at least one code point is placed, even when it is too
                    // wide, so the loop always advances.
                    if (count == 0 && x == 0f) count = Character.charCount(rest.codePointAt(0))
                    if (count == 0) {
                        x = 0f
                        y += lineHeight
                        continue
                    }
                    val text = rest.substring(0, count)
                    val textWidth = paint.measureText(text)
                    // The rectangle spans the full line height and is truncated to whole pixels.
                    val rect = Rect((paddingLeft + x).toInt(), y, (paddingLeft + x + textWidth).toInt(), y + lineHeight)
                    node.rects.add(rect)
                    node.lines.add(text to rect)
                    x += textWidth
                    rest = rest.substring(count)
                    // Only a run that ends the piece leaves x in place, so the next piece or item
                    // continues beside it.
                    if (rest.isNotEmpty()) {
                        x = 0f
                        y += lineHeight
                    }
                }
                nodes.add(node)
            }
        }
        // The last line's height is added because y marks the top of that line.
        contentHeight = y + lineHeight + paddingBottom
        laidOutWidth = width
    }

    /** The item split into keyword and plain pieces, in order. */
    private fun split(item: String, keywords: List<String>): List<Pair<String, Boolean>> {
        val result = ArrayList<Pair<String, Boolean>>()
        var start = 0
        var index = 0
        while (index < item.length) {
            // The first keyword in list order wins: with "ice" listed before "ice cream", the text
            // "ice cream" yields the piece "ice".
            val keyword = keywords.firstOrNull { item.startsWith(it, index) && isWordBoundary(item, index, it.length) }
            if (keyword != null) {
                if (index > start) result.add(item.substring(start, index) to false)
                result.add(keyword to true)
                index += keyword.length
                start = index
            } else {
                index++
            }
        }
        if (start < item.length) result.add(item.substring(start) to false)
        return result
    }

    private fun isWordBoundary(text: String, start: Int, length: Int): Boolean {
        // Only letters join words: "like" matches in "like2" but not in "likes".
        val before = start == 0 || !text[start - 1].isLetter()
        val end = start + length
        val after = end >= text.length || !text[end].isLetter()
        return before && after
    }

    private fun findNode(x: Float, y: Float): Node? =
            nodes.firstOrNull { node -> node.rects.any { it.contains(x.toInt(), y.toInt()) } }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Layout runs again only for a new width or after relayout reset laidOutWidth.
        if (width != laidOutWidth) layoutNodes(width)
        setMeasuredDimension(width, resolveSize(contentHeight, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (width != laidOutWidth) layoutNodes(width)
        val adapter = adapter ?: return
        paint.textSize = style.getTextSize()
        // Rect tops are line tops; shifting by minus the ascent puts the baseline inside the line.
        val baselineShift = -paint.fontMetrics.ascent
        for (node in nodes) {
            // Colour is chosen per item and shared by all of its pieces and lines.
            paint.color = if (node.position == highlightPosition) style.getYellowColor() else style.getGrayColor()
            for ((text, rect) in node.lines) {
                canvas.drawText(text, rect.left.toFloat(), rect.top + baselineShift, paint)
            }
            // Called after each node's text is drawn, so its decorations draw on top of it.
            adapter.afterNodeRenderer(node.position, style, node.source, node.isHighlight, canvas, node.rects)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
}
