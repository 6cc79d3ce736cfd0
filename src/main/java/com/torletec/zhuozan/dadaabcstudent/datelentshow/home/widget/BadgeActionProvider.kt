/*
 * Supplies a square action view with a badge. onCreateActionView inflates it and keeps the badge
 * TextView for the show and hide methods, and a click hides the badge before calling
 * onViewClickListener.
 */
package com.torletec.zhuozan.dadaabcstudent.datelentshow.home.widget

import android.content.Context
import androidx.core.view.ActionProvider
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.torletec.zhuozan.dadaabcstudent.R

/**
 * Description: 改写ActionProvider
 */
class BadgeActionProvider(context: Context) : ActionProvider(context) {

    /**
     * Assigned only in onCreateActionView, so calling showMenuBadgeView or hideMenuBadgeView
     * before the action view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var menuBadgeView: TextView
    var onViewClickListener: OnViewClickListener? = null

    override fun onCreateActionView(): View {
        val textViewSize = context.resources.getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material)
        val textViewLayoutParams = ViewGroup.LayoutParams(textViewSize, textViewSize)

        val view = LayoutInflater.from(context).inflate(R.layout.layout_badge_menu, null, false)
        // 初始化
        menuBadgeView = view.findViewById(R.id.menuBadgeView)
        // 设定自定义actionView大小
        view.layoutParams = textViewLayoutParams
        view.setOnClickListener {
            menuBadgeView.visibility = View.INVISIBLE
            onViewClickListener?.invoke()
        }
        return view
    }

    fun showMenuBadgeView(likesCount: Int) {
        menuBadgeView.visibility = View.VISIBLE
        // Counts above 9 get a fixed text instead of digits. For example, 12 shows that text while
        // 9 shows "9", and zero or negative counts still show as numbers.
        if(likesCount > 9) {
            menuBadgeView.text = "\u00b7\u00b7\u00b7"
        } else {
            menuBadgeView.text = likesCount.toString()
        }
    }

    fun hideMenuBadgeView() {
        menuBadgeView.visibility = View.INVISIBLE
    }
}
