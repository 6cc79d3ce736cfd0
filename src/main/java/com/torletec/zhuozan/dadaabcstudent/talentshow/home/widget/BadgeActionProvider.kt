/*
 * Supplies the square action view for a menu item, with a count badge that callers show or hide
 * and that a tap dismisses. The view is inflated in onCreateActionView, so showMenuBadgeView and
 * hideMenuBadgeView only work after that call.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.home.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ActionProvider
import com.torletec.zhuozan.dadaabcstudent.talentshow.R
import com.google.android.material.R as MaterialR

/**
 * 用于在菜单上显示数量角标
 */
class BadgeActionProvider(context: Context) : ActionProvider(context) {

    /**
     * Set only in onCreateActionView, so touching it before the action view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var menuBadgeView: TextView

    var onViewClickListener: (() -> Unit)? = null

    override fun onCreateActionView(): View {
        // The Material default action bar height is used for both width and height, so the view is
        // a square the size of a standard toolbar item.
        val menuItemSize = context.resources.getDimensionPixelSize(MaterialR.dimen.abc_action_bar_default_height_material)
        val layoutParams = ViewGroup.LayoutParams(menuItemSize, menuItemSize)

        val view = LayoutInflater.from(context).inflate(R.layout.talentshow_layout_badge_menu, null, false)
        menuBadgeView = view.findViewById(R.id.menuBadgeView)
        view.layoutParams = layoutParams

        // A tap hides the badge first, then calls the optional callback.
        view.setOnClickListener {
            menuBadgeView.visibility = View.INVISIBLE
            onViewClickListener?.invoke()
        }
        return view
    }

    fun showMenuBadgeView(likesCount: Int) {
        menuBadgeView.visibility = View.VISIBLE

        // Counts above 9 show an ellipsis, so 12 shows "···" while 9 shows "9"; 0 still shows a
        // visible "0".
        if (likesCount > 9) menuBadgeView.text = "···" else menuBadgeView.text = likesCount.toString()
    }

    fun hideMenuBadgeView() {
        menuBadgeView.visibility = View.INVISIBLE
    }
}
