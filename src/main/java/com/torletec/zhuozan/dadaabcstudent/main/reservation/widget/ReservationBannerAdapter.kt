/*
 * Shows one BindSchedulesView page per schedule in the list. A tap on a page reports its position
 * and schedule through bannerClickCallback. The change-book button opens the schedule's
 * changeCourseUrl as an H5 page. Each page view is added to the container when created, removed
 * when destroyed, and used as its own page key for isViewFromObject.
 */
package com.torletec.zhuozan.dadaabcstudent.main.reservation.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.ChangeBookListener
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback2
import com.torletec.zhuozan.dadaabcstudent.model.BindSchedule
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter

class ReservationBannerAdapter(
        val context: Context,
        private val scheduleList: List<BindSchedule>
) : PagerAdapter() {

    /**
     * Read when a tap happens, so it can be set after pages are built; while it is null, page taps
     * do nothing.
     */
    var bannerClickCallback: DadaCallback2<Int, BindSchedule, Unit>? = null

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount() = scheduleList.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val schedule = scheduleList[position]

        val view = BindSchedulesView(context)
        view.bindSchedule(schedule)

        view.setOnClickListener {
            bannerClickCallback?.invoke(position, schedule)
        }

        view.setChangeBookClickListener(ChangeBookListener {
            // A schedule without changeCourseUrl makes this button do nothing.
            schedule.changeCourseUrl?.let { DaDaRouter.navigationToH5(context, it) }
        })

        container.addView(view)

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
