/*
 * Styles a single tag TextView from a DadaTvItem. Each setter works independently and touches only
 * the text, the text colour and, for the live state, the leading icon.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.format.getColor
import com.torletec.zhuozan.dadaabcstudent.model.DadaTvItem
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.framwork.util.ViewUtils

/**
 * 首页 dadatv 标签 控件
 */
class HomeDadaTvTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : TextView(context, attrs, defStyleAttr) {

    fun setLevel(dadaTvItem: DadaTvItem) {
        // Branches are checked in order, so the first true flag wins. When no flag is true the
        // colour is left as it was, and the text is never set here.
        when {
            dadaTvItem.isEnlighten -> setTextColor(getColor(R.color.dada_blue_7))
            dadaTvItem.isPrimary -> setTextColor(getColor(R.color.dada_yellow_5))
            dadaTvItem.isMedium -> setTextColor(getColor(R.color.colorPrimary))
        }
    }

    fun setFree(dadaTvItem: DadaTvItem) {
        if (dadaTvItem.isFree) {
            text = ViewUtils.getString(this, R.string.dadatv_tag_free)
            setTextColor(getColor(R.color.dada_green_1))
        } else {
            text = ViewUtils.getString(this, R.string.dadatv_tag_pay)
            setTextColor(getColor(R.color.colorPrimary))
        }
    }

    fun setCourseState(dadaTvItem: DadaTvItem) {
        setTextColor(getColor(R.color.colorPrimary))
        // Text is set only while live, but the colour and the red-dot icon are applied either way.
        if (dadaTvItem.isLiveing) {
            text = ViewUtils.getString(this, R.string.dadatv_tag_underway)
        }
        setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(context, R.drawable.bg_tv_red_dot),
            null,
            null,
            null
        )
        // Puts a 3dp gap between the red dot and the text.
        compoundDrawablePadding = DensityUtils.dpToPxInt(context, 3)
    }


}
