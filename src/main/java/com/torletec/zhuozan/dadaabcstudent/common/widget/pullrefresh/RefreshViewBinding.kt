/*
 * Maps each refresh view type to a colour pair for the swipe layout's spinner: the arrow colour
 * against the circle's background. Java callers see this as a static method of RefreshViewBinding
 * that takes the layout first.
 */
@file:JvmName("RefreshViewBinding")

package com.torletec.zhuozan.dadaabcstudent.common.widget.pullrefresh

import android.graphics.Color
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torletec.zhuozan.dadaabcstudent.common.pullrefresh.LottieRefreshView

/**
 * Gives the pull-to-refresh spinner the colours of the refresh view type (red on light pages,
 * white on coloured ones).
 */
fun SwipeRefreshLayout.bindRefreshView(type: LottieRefreshView.Type) {
    when (type) {
        LottieRefreshView.Type.RED -> {
            // The two types swap the same two colours between the arrow and the background.
            setColorSchemeColors(Color.parseColor("#FF5A4B"))
            setProgressBackgroundColorSchemeColor(Color.WHITE)
        }
        LottieRefreshView.Type.WHITE -> {
            setColorSchemeColors(Color.WHITE)
            setProgressBackgroundColorSchemeColor(Color.parseColor("#FF5A4B"))
        }
    }
}
