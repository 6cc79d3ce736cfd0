/*
 * Keeps an ordered copy of the homework sentences and hands the ViewPager a freshly built page
 * view for each position. getItemPosition always returns POSITION_NONE, so every
 * notifyDataSetChanged destroys and rebuilds all live pages. That rebuild is how the changed model
 * from updateItem reaches the screen.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.homework.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.torletec.zhuozan.dadaabcstudent.model.AfterClassDataRecordingModel
import com.torletec.zhuozan.dadaabcstudent.oral.homework.view.HomeworkOralPageItemView

/**
 * One HomeworkOralPageItemView per homework sentence.
 */
class HomeworkOralPagerAdapter(private val context: Context) : PagerAdapter() {

    private val items = ArrayList<AfterClassDataRecordingModel>()

    fun setData(list: List<AfterClassDataRecordingModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /** Redraws the page of [model] with its new score. */
    fun updateItem(model: AfterClassDataRecordingModel) {
        // The match is by id, and a model with no matching id is ignored.
        val position = items.indexOfFirst { it.id == model.id }
        if (position >= 0) {
            items[position] = model
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int = items.size

    /**
     * Each page view serves as its own key object, the one returned by instantiateItem.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = HomeworkOralPageItemView(context)
        // The page index is shown one-based.
        view.setData(position + 1, items.size, items[position])
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getItemPosition(obj: Any): Int = POSITION_NONE
}
