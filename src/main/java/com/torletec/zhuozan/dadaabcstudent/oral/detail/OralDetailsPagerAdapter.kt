/*
 * Supplies ViewPager pages for one courseware's practice list, inflating a fresh page per position
 * and binding it to the item, its index, the page count and the current translation direction.
 * setData swaps the courseware and rebuilds every page. updateVoicePractise copies a practice's
 * report totals onto the courseware and replaces the matching list item in place. It then sends an
 * event through DadaEventHelper rather than redrawing pages, just as mode changes do. The pager's
 * primary page is kept in currentItemView.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.model.EvaluateCourseWare
import com.torletec.zhuozan.dadaabcstudent.model.VoicePractise
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.dadaabcstudent.oral.detail.widgets.OralDetailPageItemView

class OralDetailsPagerAdapter(private val context: Context) : PagerAdapter() {
    private var courseWare: EvaluateCourseWare? = null

    // Broadcasts the new mode whenever it actually changes.
    var isModeEnToCn: Boolean = true
        set(value) {
            // Assigning the value already held sends no event, so repeated sets stay silent.
            if (field != value) {
                field = value
                DadaEventHelper.send(Intent("action_on_oral_type_change")
                        .putExtra("key_practice_change_type", value))
            }
        }

    var currentItemView: View? = null
        private set

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        // Zero when no courseware or list is set, so the pager shows no pages.
        return courseWare?.list?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.oral_item_detail_page, container, false)

        courseWare?.list?.let { practices ->
            view.findViewById<OralDetailPageItemView>(R.id.itemView)!!
                    .setData(position, count, practices[position], isModeEnToCn)
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // obj is the view returned by instantiateItem, which is why isViewFromObject can compare
        // with equality.
        container.removeView(obj as View)
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so pages rebind
     * to new courseware after setData.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    fun setData(courseWare: EvaluateCourseWare?) {
        this.courseWare = courseWare
        notifyDataSetChanged()
    }

    fun updateVoicePractise(voicePractise: VoicePractise) {
        courseWare?.let { oralcourseWare ->
            voicePractise.report?.let { report ->
                oralcourseWare.finishCount = report.finish
                oralcourseWare.totalCount = report.total
                oralcourseWare.reportUrl = report.reportUrl
                oralcourseWare.score = report.score
            }

            // Throws if the courseware has no list, after the report fields above are already
            // copied; with no courseware nothing happens.
            val practices = oralcourseWare.list!!
            // Only the first item with an equal id is replaced; an unmatched id changes no item
            // and sends no event.
            practices.indices.firstOrNull { practices[it].id == voicePractise.id }?.let { position ->
                practices[position] = voicePractise
                DadaEventHelper.send(Intent("action_on_practice_change")
                        .putExtra(VoicePractise::class.java.simpleName, voicePractise as Parcelable)
                        .putExtra("key_practice_change_type", isModeEnToCn)
                        .putExtra("key_practice_position", position))
            }
        }
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)

        // Null when the pager passes an object that is not a View.
        currentItemView = obj as? View
    }
}
