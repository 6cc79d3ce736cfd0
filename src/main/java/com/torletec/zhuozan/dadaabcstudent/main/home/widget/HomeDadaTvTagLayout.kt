/*
 * Rebuilds the tag row for one DadaTvItem by inflating one tag item per tag and letting
 * HomeDadaTvTagView style each. There is always a level tag and a free-or-paid tag. A live tag is
 * added only while isLiveing is true, so the row holds two or three tags.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.model.DadaTvItem
import com.google.android.flexbox.FlexboxLayout

class HomeDadaTvTagLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FlexboxLayout(context, attrs, defStyleAttr) {

    /**
     * Clearing first keeps repeated binds from piling up tags.
     */
    fun setupTag(dadaTvItem: DadaTvItem) {
        //清除
        removeAllViews()

        //等级
        val levelView = inflateTagView()
        levelView.findViewById<HomeDadaTvTagView>(R.id.dadaTvTagView)
            .setLevel(dadaTvItem)

        levelView.findViewById<HomeDadaTvTagView>(R.id.dadaTvTagView).text =
            dadaTvItem.courseLevelName
        addView(levelView)

        //是否收费
        val payView = inflateTagView()
        payView.findViewById<HomeDadaTvTagView>(R.id.dadaTvTagView)
            .setFree(dadaTvItem)
        addView(payView)

        //直播状态
        if (dadaTvItem.isLiveing) {
            val liveTag = inflateTagView()
            liveTag.findViewById<HomeDadaTvTagView>(R.id.dadaTvTagView)
                .setCourseState(dadaTvItem)

            addView(liveTag)
        }


    }

    private fun inflateTagView(): View {
        // attachToRoot is false, so the parent's layout params are applied without adding the
        // view; setupTag adds it itself.
        return LayoutInflater.from(context).inflate(R.layout.layout_dadatv_tag_item, this, false)
    }
}
