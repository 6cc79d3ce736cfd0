/*
 * Inflates one account row and lets the caller fill in the Chinese name, the English name and a
 * rounded-corner avatar. The selected state shows or hides a mark view.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountswitch

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torletec.zhuozan.dadaabcstudent.account.R
import com.torletec.zhuozan.dadaabcstudent.common.format.realImageUrl
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions

/**
 * 处理账号切换页面的每一个账号
 */
class AccountSwitchView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.account_item_account_switch, this, true)
    }

    fun setChineseName(chineseName: String) {
        chineseNameText.text = chineseName
    }

    /**
     * A null or empty name leaves the text view as the layout defines it.
     */
    fun setEnglishName(englishName: String?) {
        if (englishName.isNullOrEmpty()) return
        englishNameText.text = englishName
    }

    fun setAvatar(avatarUrl: String) {
        val options = ImageOptions.Builder()
            .setRoundedCorners(true)
        .build()
        ImageLoader.load(context, avatarUrl.realImageUrl(), avatarView, options)
    }

    /**
     * INVISIBLE hides the mark but keeps its space in the layout.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        markView.visibility = if (selected) VISIBLE else INVISIBLE
    }

    /**
     * Kotlin runs these initializers after init, in declaration order, so the inflated children
     * already exist. If they were moved above init, findViewById would return null and these
     * non-null fields would fail.
     */
    private val chineseNameText: TextView = findViewById(R.id.accountSwitchChineseName)
    private val englishNameText: TextView = findViewById(R.id.accountSwitchEnglishName)
    private val avatarView: ImageView = findViewById(R.id.accountSwitchAvatar)
    private val markView: View = findViewById(R.id.accountSwitchArrow)
}
