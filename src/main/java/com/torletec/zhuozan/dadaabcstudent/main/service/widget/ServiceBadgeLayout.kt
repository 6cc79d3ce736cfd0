/*
 * Lays out up to four navigation badges in a flex row and reports taps through badgeClickCallback.
 * setupNavigationBadge removes existing children first, so it can be called again with a new list.
 * Entries past the fourth are dropped.
 */
package com.torletec.zhuozan.dadaabcstudent.main.service.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback3
import com.torletec.zhuozan.dadaabcstudent.model.NavInfo
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.BadgeView
import com.google.android.flexbox.FlexboxLayout

class ServiceBadgeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FlexboxLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the tapped NavInfo, its index in the list and the BadgeView. It is read at click
     * time, so it can be set before or after setup.
     */
    var badgeClickCallback: DadaCallback3<NavInfo, Int, BadgeView, Unit>? = null

    fun setupNavigationBadge(
        badges: List<NavInfo>
    ) {
        this.removeAllViews()
        badges.take(4).forEachIndexed { index, info ->
            val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_service_badge_view, this, false) as BadgeView
            // A basis of 0.25 sizes each badge at a quarter of the line, which matches the take(4)
            // limit.
            view.layoutParams.apply {
                (this as LayoutParams).flexBasisPercent = 0.25f
            }
            this.addView(view)
            view.bind(
                badgeIconUrl = info.icon.realH5Url(), badgeName = info.name
            )
            // Only flag 1 shows the dot; any other value hides it.
            if (info.flag == 1){
                view.setDotViewVisible(true)
            } else {
                view.setDotViewVisible(false)
            }
            view.setOnClickListener {
                // A tap does nothing while no callback is set.
                badgeClickCallback?.run {
                    invoke(info, index, view)
                }
            }
        }
    }
}
