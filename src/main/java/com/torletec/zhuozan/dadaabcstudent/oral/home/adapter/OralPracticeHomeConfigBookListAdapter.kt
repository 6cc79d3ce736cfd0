/*
 * Feeds a RecyclerView from a list of mixed section objects, building one full-width section
 * layout per entry. Each row is bound to a title, the entry's items and a divider. setData swaps
 * the whole list and redraws every row, and onBindViewHolder reads the list by position, so the
 * list must change only through setData.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.home.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torletec.zhuozan.dadaabcstudent.model.OperatingConfig
import com.torletec.zhuozan.dadaabcstudent.model.ThemeParkItem
import com.torletec.zhuozan.dadaabcstudent.oral.home.widet.OralPracticeHomeSectionLayout

/**
 * The home screen's sections, one OralPracticeHomeSectionLayout per operating config or theme
 * park item.
 */
class OralPracticeHomeConfigBookListAdapter(private val context: Context) : RecyclerView.Adapter<OralPracticeHomeConfigBookListAdapter.SectionHolder>() {

    /**
     * Holds OperatingConfig, ThemeParkItem or any other object; an entry of another type still
     * gets a row, only with an empty title.
     */
    private val sections = ArrayList<Any>()

    fun setData(list: List<Any>) {
        sections.clear()
        sections.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionHolder {
        val layout = OralPracticeHomeSectionLayout(context)
        // Width matches the list and height wraps the section's own items.
        layout.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return SectionHolder(layout)
    }

    override fun getItemCount(): Int = sections.size

    override fun onBindViewHolder(holder: SectionHolder, position: Int) {
        val section = sections[position]
        // A null name, or an entry of neither known type, yields an empty title rather than
        // failing.
        holder.layout.title = when (section) {
            is OperatingConfig -> section.name ?: ""
            is ThemeParkItem -> section.name ?: ""
            else -> ""
        }
        // The untyped entry goes straight to setupItems, whatever its type.
        holder.layout.setupItems(section)
        // The line divides a section from the next one, so the last has none.
        holder.layout.setDivideLineViewVisible(position < sections.size - 1)
    }

    class SectionHolder(val layout: OralPracticeHomeSectionLayout) : RecyclerView.ViewHolder(layout)
}
