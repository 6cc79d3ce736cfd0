/*
 * Rebuilds a wrapping flex row of inflated BadgeView items, one per NavigationBadge. Each view
 * gets its icon, title and dot state from its badge. Taps go to a callback that receives both the
 * tapped view and its badge, so the caller can update that view directly.
 */
package com.torletec.zhuozan.dadaabcstudent.main.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.format.realImageUrl
import com.torletec.zhuozan.dadaabcstudent.model.NavigationBadge
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.BadgeView

/**
 * One group of profile navigation entries, four to a row, each with its "new" dot.
 */
class ProfileBadgeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FlexboxLayout(context, attrs, defStyleAttr) {

    private var itemClickCallback: ((BadgeView, NavigationBadge) -> Unit)? = null

    init {
        flexWrap = FlexWrap.WRAP
    }

    fun setOnItemClickCallback(callback: (BadgeView, NavigationBadge) -> Unit) {
        itemClickCallback = callback
    }

    fun setupNavigationBadge(badges: List<NavigationBadge>) {
        // Old children are removed first, so each call replaces the whole group. An empty list
        // leaves the group empty.
        removeAllViews()
        badges.forEach { badge ->
            val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_service_badge_view, this, false) as BadgeView
            (view.layoutParams as LayoutParams).flexBasisPercent = 0.25f
            addView(view)
            view.bind(badgeIconUrl = badge.icon?.realImageUrl(), badgeName = badge.title)
            view.setDotViewVisible(badge.isNew)
            view.setOnClickListener { itemClickCallback?.invoke(view, badge) }
        }
    }
}
