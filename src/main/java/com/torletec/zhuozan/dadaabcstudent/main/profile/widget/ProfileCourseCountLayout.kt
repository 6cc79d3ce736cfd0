/*
 * Shows two centred text cells of equal width, filled from a CourseCount through format strings. A
 * tap anywhere on the layout asks an optional OnBadgeCallback to refresh the badge status.
 */
package com.torletec.zhuozan.dadaabcstudent.main.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.listener.badge.OnBadgeCallback
import com.torletec.zhuozan.dadaabcstudent.model.CourseCount
import com.torletec.zhuozan.widget.DensityUtils

/**
 * Lessons left and lessons finished, side by side.
 */
class ProfileCourseCountLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val remainView = AppCompatTextView(context)
    private val finishedView = AppCompatTextView(context)
    private var badgeCallback: OnBadgeCallback? = null

    init {
        orientation = HORIZONTAL
        val padding = DensityUtils.dp2px(context, 12)
        setPadding(padding, padding, padding, padding)
        // Both cells get zero width and weight 1, so they split the row evenly whatever the length
        // of their text.
        listOf(remainView, finishedView).forEach {
            it.gravity = Gravity.CENTER
            it.setTextColor(DensityUtils.getColor(context, R.color.dada_black_1))
            addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // badgeCallback is read at click time, so a callback set later works, and taps do nothing
        // until one is set.
        setOnClickListener { badgeCallback?.getRefreshBadgeStatus() }
    }

    fun setCourseCount(courseCount: CourseCount) {
        // remainCount and finishedCount each fill the single argument of their own format string.
        remainView.text = context.getString(R.string.profile_course_remain, courseCount.remainCount)
        finishedView.text = context.getString(R.string.profile_course_finished, courseCount.finishedCount)
    }

    fun setCourseCountBadgeCallback(callback: OnBadgeCallback) {
        badgeCallback = callback
    }

    /** The reminder as shown in the daily prompt, or null when there is nothing to remind of. */
    fun formatReminder(reminder: String?): String? = reminder?.trim()?.takeIf { it.isNotEmpty() }
}
