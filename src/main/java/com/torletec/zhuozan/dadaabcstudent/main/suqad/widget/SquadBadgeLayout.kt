/*
 * Fills a flex row with up to four badge views from a list. A tap sends the user to a video
 * screen, a full-screen review page or a scheme route, depending on the badge's url and name.
 */
package com.torletec.zhuozan.dadaabcstudent.main.suqad.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.model.Badge
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.dadaabcstudent.ui.activitys.ExoVideoActivity
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.BadgeView
import com.torletec.zhuozan.dadaabcstudent.web.jsbridge.helper.JsBridgeHelper
import com.torletec.zhuozan.framwork.util.ViewUtils
import com.google.android.flexbox.FlexboxLayout

/**
 *
 * @description squad 徽章布局
 */
class SquadBadgeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FlexboxLayout(context, attrs, defStyleAttr) {

    fun setupNavigationBadge(badges: List<Badge>?) {
        // Clears old views first, so each call replaces the row; a null list leaves it empty.
        removeAllViews()
        badges?.take(4)?.forEach { badge ->
            val badgeView = ViewUtils.inflate(this, R.layout.squad_layout_badge_view, false) as BadgeView
            // 设置每个 view 占据的比例
            (badgeView.layoutParams as FlexboxLayout.LayoutParams).apply {
                // The share uses the whole list size: with 3 badges, each takes 1/3 of the row
                // width.
                flexBasisPercent = 1.0f / badges.size
            }
            addView(badgeView)
            badgeView.setData(badge.notEmptyIcon(), badge.notEmptyName())
            // Gray text marks badges with no url, which the click handler ignores.
            badgeView.titleView.setTextColor(ContextCompat.getColor(context,
                    if (badge.url.isNullOrEmpty()) R.color.dada_gray_1 else R.color.dada_black_1))
            // Passes true when completed is 0, along with the undone icon.
            badgeView.setStatus(badge.completed == 0, R.mipmap.icon_squad_undone)
            badgeView.setOnClickListener {
                val url = badge.url
                if (url.isNullOrEmpty()) {
                    return@setOnClickListener
                }
                // This is checked before the name, so an .mp4 url plays as video whatever the
                // badge is called; the suffix match ignores case.
                if (url.endsWith(".mp4", true)) {
                    ExoVideoActivity.navigationThis(context, url)
                } else {
                    if (badge.notEmptyName().contains("教材", true)) {
                        // The !! throws if no activity is found for this view.
                        JsBridgeHelper.reviewFullScreen(ViewUtils.getActivity(this)!!, url)
                    } else {
                        DaDaRouter.navigationToScheme(context, url)
                    }
                }
            }
        }
    }


}
