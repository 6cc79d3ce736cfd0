/*
 * Binds one DadaTvItem into the home card. Images go through ImageLoader, names are copied into
 * text views, tags are handed to HomeDadaTvTagLayout, and two helpers build the reminder and time
 * lines. The only state kept is the click callback, so setupDadaTv can rebind the same view with a
 * new item. init inflates the children during construction, before any bind.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.widget

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback1
import com.torletec.zhuozan.dadaabcstudent.common.format.formatShortDateTime
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.utils.numberFormatFont
import com.torletec.zhuozan.dadaabcstudent.model.DadaTvItem
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.widget.DensityUtils
import kotlinx.android.synthetic.main.layout_dada_tv_view.view.*

class HomeDadaTvLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Read when the card is tapped, so it may be set before or after binding; while it is null,
    // taps do nothing.
    var homeDadaTvOnClickCallBack: DadaCallback1<DadaTvItem, Unit>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_dada_tv_view, this, true)
    }

    fun setupDadaTv(dadaTvItem: DadaTvItem) {
        //设置背景图片
        val bgUrl = dadaTvItem.picUrl.realH5Url()
        val errorDrawable = DrawableLoader.loadDadaPlaceHolder(context, cornerRadius = DensityUtils.dpToPx(context, 12f))
        val placeholderDrawable = DrawableLoader.loadDadaPlaceHolder(context, cornerRadius = DensityUtils.dpToPx(context, 12f))
        // Rounded corners are on only when 12dp converts to a positive pixel count.
        val bgRadius = DensityUtils.dpToPxInt(context, 12)
        val bgOptions = ImageOptions.Builder()
                .setPlaceholder(placeholderDrawable)
                .setError(errorDrawable)
                .setSizeDp(12)
                .setRoundedCorners(bgRadius > 0)
                .build()
        // A null URL skips loading and leaves the current background in place.
        if (bgUrl != null) {
            ImageLoader.load(CommonHelper.context, bgUrl.realH5Url(), dadaTvBgView, bgOptions)
        }

        //设置logo
        if (!TextUtils.isEmpty(dadaTvItem.logoUrl)) {
            // Reached only for a non-empty logoUrl; otherwise the logo view keeps what it already
            // showed.
            val logoUrl = dadaTvItem.logoUrl.realH5Url()
            val logoOptions = ImageOptions.Builder()
                    .setPlaceholderResId(R.mipmap.ic_placeholder_img_head_portrait)
                    .setErrorResId(R.mipmap.ic_placeholder_img_head_portrait)
                    .setSizeDp(0)
                    .setRoundedCorners(true)
                    .build()
            if (logoUrl != null) {
                ImageLoader.load(CommonHelper.context, logoUrl.realH5Url(), dadaTvLogo, logoOptions)
            }
        }

        // The listener is replaced on each bind and captures this call's item, so a tap reports
        // the item bound most recently.
        dadaTvBgView.setOnClickListener {
            homeDadaTvOnClickCallBack?.invoke(dadaTvItem)
        }

        //设置老师名字
        dadaTvTeacherName.text = dadaTvItem.teacherName
        //设置课程
        dadaTvDesc.text = dadaTvItem.courseName

        //设置标签
        dadaTvTagView.setupTag(dadaTvItem)

        //显示数量
        showRemindNumber(dadaTvItem)

        //显示时间
        showTime(dadaTvItem)

    }

    /**
     * 显示提醒的人数
     */
    private fun showRemindNumber(dadaTvItem: DadaTvItem) {

        // A count of zero shows remindMsg instead, or empty text when that is null.
        val content = if (dadaTvItem.remindNumber == 0) {
            dadaTvItem.remindMsg ?: ""
        } else {
            // The digits are expected to start at the third character: for 128 the helper gets the
            // range 2 to 5, which is a start of 2 plus the three digits.
            String.format(
                    context.getString(R.string.home_dada_tv_reserve_num),
                    dadaTvItem.remindNumber.toString()
            ).numberFormatFont(
                    2,
                    dadaTvItem.remindNumber.toString().length + 2
            )
        }
        dadaTvNum.text = content
    }

    /**
     * 显示时间
     */
    private fun showTime(dadaTvItem: DadaTvItem) {
        val content = if (dadaTvItem.time == 0L) {
            dadaTvItem.timeMsg ?: ""
        } else {
            // time is scaled by 1000 before formatting, so it is treated as seconds.
            val time = formatShortDateTime(dadaTvItem.time * 1000)
            val desc = String.format(
                    "%s %s",
                    time,
                    context.getString(R.string.home_dada_tv_time_hint)
            )
            // The time leads desc, so the range 0 to time.length covers exactly it. That prefix
            // gets a 17dp size, and SPAN_EXCLUSIVE_EXCLUSIVE stops text inserted at its edges from
            // taking that size.
            val spannableString = SpannableString(desc)
            spannableString.setSpan(
                    AbsoluteSizeSpan(17, true),
                    0,
                    time.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The helper's return value becomes the text, with the number styling applied over the
            // same time prefix.
            spannableString.numberFormatFont(0, time.length)
        }
        dadaTvTime.text = content
    }
}
