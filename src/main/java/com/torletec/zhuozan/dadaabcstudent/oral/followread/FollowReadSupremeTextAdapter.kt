/*
 * Turns follow-read paragraphs into a flat list of text items for SupremeTextView and draws a red
 * wavy underline under highlighted keywords. The init block builds itemList, records in modelMap
 * which item index holds each sentence, and gathers the keyword words as the highlight set. The
 * view reads items and highlights through the overridden Adapter methods and calls
 * afterNodeRenderer to decorate highlighted nodes.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import com.torletec.zhuozan.dadaabcstudent.model.FollowReadData
import com.torletec.zhuozan.dadaabcstudent.model.FollowReadKeyword
import com.torletec.zhuozan.dadaabcstudent.model.FollowReadParagraphs
import com.torletec.zhuozan.widget.text.SupremeTextView

class FollowReadSupremeTextAdapter(private val model: FollowReadData) : SupremeTextView.Adapter() {
    private val itemList = mutableListOf<String>()
    val highlightMap = HashMap<String, FollowReadKeyword>()
    val modelMap = HashMap<Int, FollowReadParagraphs>()
    private val wavePaint = Paint().apply {
        color = Color.RED
        style = Paint.Style.STROKE
        strokeWidth = 2f
    }

    private val highlightData: Array<String>

    init {
        var pIndex = 0
        model.paragraphs.forEachIndexed { index, paragraphs ->
            paragraphs.forEach {
                modelMap[pIndex] = it
                itemList.add(it.sentence ?: "")
                pIndex++
            }

            // Two newline items go between paragraphs but not after the last one, and pIndex skips
            // them so modelMap keys match itemList positions. For example, paragraphs [[a,b],[c]]
            // give the items a, b, \n, \n, c, with c at index 4.
            if (index < model.paragraphs.size - 1) {
                itemList.add("\n" )
                itemList.add("\n")
                pIndex += 2
            }
        }

        model.keywords?.forEach {
            // Keywords with a null word are skipped, and for a repeated word the later keyword
            // wins.
            highlightMap[it.word ?: return@forEach] = it
        }

        highlightData = highlightMap.keys.toTypedArray()
    }

    override fun getCount(): Int {
        return itemList.size
    }

    override fun getItemData(position: Int): String {
        return itemList[position]
    }

    override fun getHighlightData(): Array<String> {
        return highlightData
    }

    override fun afterNodeRenderer(position: Int, style: SupremeTextView.TextStyleDelegate, source: String,
                                   isHighlight: Boolean, canvas: Canvas, rectLists: List<Rect>) {
        if (!isHighlight || source.trim().isEmpty())
            return
        rectLists.forEach {
            val rect = Rect(it)
            rect.bottom += 6

            canvas.save()
            canvas.clipRect(rect)
            canvas.drawPath(SupremeTextView.createWavePath(RectF(rect), 3f, 12f), wavePaint)
            canvas.restore()
        }
    }
}
