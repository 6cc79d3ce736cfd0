/*
 * Backs a ViewPager with one inflated SquadExclusiveItem per subject. Each page is bound to its
 * subject and forwards taps to an optional callback. The page view itself is the key object
 * returned to the pager, so isViewFromObject compares it directly and destroyItem removes that
 * same view.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback1
import com.torletec.zhuozan.dadaabcstudent.model.Subject

/**
 * Pages of the squad block's subject banner, one [SquadExclusiveItem] a subject.
 */
class SubjectBannerAdapter(private val context: Context, private val list: List<Subject>) : PagerAdapter() {

    /**
     * Read at tap time, so a callback set after pages exist still applies. While it is null, taps
     * do nothing.
     */
    private var clickCallback: DadaCallback1<Subject, Unit>? = null

    fun setClickCallback(callback: DadaCallback1<Subject, Unit>) {
        clickCallback = callback
    }

    override fun getCount() = list.size

    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val subject = list[position]
        // The cast requires the root of layout_squad_exclusive_item to be a SquadExclusiveItem. It
        // is inflated with the container as parent but not attached, so the pager adds it below.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_squad_exclusive_item, container, false) as SquadExclusiveItem
        view.setupData(subject)
        view.setOnClickListener { clickCallback?.invoke(subject) }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
