/*
 * Builds an empty-state view in code: a centered vertical column with a gray description and,
 * below it, a red contact link. The link stays hidden until showContact sets its text, shows it
 * and binds the click callback.
 */
package com.torletec.zhuozan.dadaabcstudent.main.suqad.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.widget.DensityUtils

/**
 * Empty timetable: a description and, when the class still needs a contact, a button for it.
 */
class SquadScheduleEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private val descView = AppCompatTextView(context)
    private val contactView = AppCompatTextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // 32dp on every side; the contact link adds another 16dp above itself.
        val padding = DensityUtils.dp2px(context, 32)
        setPadding(padding, padding, padding, padding)
        descView.gravity = Gravity.CENTER
        descView.setTextColor(DensityUtils.getColor(context, R.color.dada_gray_7))
        addView(descView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        contactView.gravity = Gravity.CENTER
        contactView.setTextColor(DensityUtils.getColor(context, R.color.dada_red_14))
        // GONE rather than INVISIBLE, so the hidden link takes no space and the description stands
        // alone.
        contactView.visibility = View.GONE
        addView(contactView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = DensityUtils.dp2px(context, 16)
        })
    }

    fun setDesc(desc: String) {
        descView.text = desc
    }

    fun setContactViewVisible(visible: Boolean) {
        contactView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showContact(funcDesc: String?, callback: () -> Unit) {
        // A null funcDesc gives an empty link, and each call replaces the previous click callback.
        contactView.text = funcDesc
        setContactViewVisible(true)
        contactView.setOnClickListener { callback() }
    }
}
