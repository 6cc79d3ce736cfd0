/*
 * Pager adapter that shows one sentence per page, building each page from the list copied in by
 * setData. instantiateItem inflates the page, fills in the sentence and score texts and adds the
 * page to the container. destroyItem removes that same view, and isViewFromObject compares with
 * the returned page view, which serves as the page's key.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread.details.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.torletec.zhuozan.dadaabcstudent.model.FollowReadParagraphs
import com.torletec.zhuozan.dadaabcstudent.oral.R

/**
 * One page per sentence: the sentence (coloured by word once evaluated) and its best score.
 */
class FollowReadDetailsAdapter(private val context: Context) : PagerAdapter() {

    /**
     * The adapter's own copy of the list, so changes to the caller's list show only after setData
     * runs again.
     */
    private val sentences = ArrayList<FollowReadParagraphs>()

    fun setData(list: List<FollowReadParagraphs>) {
        sentences.clear()
        sentences.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = sentences.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.oral_follow_read_item_page, container, false)
        val sentence = sentences[position]
        // colorText replaces the plain sentence when present; the score line stays blank until the
        // sentence isRead.
        view.findViewById<TextView>(R.id.sentenceTextView)?.text = sentence.colorText ?: sentence.sentence
        view.findViewById<TextView>(R.id.scoreTextView)?.text =
                if (sentence.isRead) context.getString(R.string.oral_record_score, sentence.score) else ""
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so a new score or
     * colouring reaches pages already on screen.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE
}
