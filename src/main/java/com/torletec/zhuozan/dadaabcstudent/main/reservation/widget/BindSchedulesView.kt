/*
 * Overlays a "change course" text on the bottom-end corner of a BindSchedulesContentView.
 * bindSchedule fills the content from a BindSchedule and shows the link only when the schedule has
 * a changeCourseUrl. The owner supplies the link's action through setChangeBookClickListener.
 */
package com.torletec.zhuozan.dadaabcstudent.main.reservation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.ChangeBookListener
import com.torletec.zhuozan.dadaabcstudent.model.BindSchedule
import com.torletec.zhuozan.widget.DensityUtils

/**
 * A banner page of the reservation tab: the bound teacher and course, with a "change course" link.
 */
class BindSchedulesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private val contentView = BindSchedulesContentView(context)
    private val changeBookView = AppCompatTextView(context)

    init {
        addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val padding = DensityUtils.dp2px(context, 12)
        changeBookView.setPadding(padding, padding, padding, padding)
        changeBookView.setText(R.string.reservation_change_book)
        changeBookView.setTextColor(DensityUtils.getColor(context, R.color.dada_gray_7))
        // Added after contentView, so it draws on top of it at the bottom-end corner.
        addView(changeBookView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.BOTTOM))
    }

    fun bindSchedule(schedule: BindSchedule) {
        contentView.setMajorContent(schedule)
        // A null or empty changeCourseUrl removes the link with GONE, so it takes no space and
        // cannot be tapped.
        changeBookView.visibility = if (schedule.changeCourseUrl.isNullOrEmpty()) GONE else VISIBLE
        // The select-course card at the end carries only its URL; the reservation guide highlights it by this id.
        if (schedule.teacherName.isNullOrEmpty()) contentView.id = R.id.bindBtnAreaView
    }

    /**
     * Each call replaces the previous listener. A tap only forwards to onChangeBook.
     */
    fun setChangeBookClickListener(listener: ChangeBookListener) {
        changeBookView.setOnClickListener { listener.onChangeBook() }
    }
}
