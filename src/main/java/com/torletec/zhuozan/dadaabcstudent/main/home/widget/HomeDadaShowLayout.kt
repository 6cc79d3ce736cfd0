/*
 * Inflates a card layout into this ConstraintLayout and binds one DadaShowItem to it: a rounded
 * background image, a circular logo, teacher and course names, and two styled texts for the
 * reminder count and the start time. Tapping the background logs a tracker event and then passes
 * the item to the optional callback; each setupDadaShow call replaces that listener.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.widget

import android.content.Context
import android.graphics.Typeface
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.tracker.AppTracker
import com.torletec.zhuozan.dadaabcstudent.common.DpUtils
import com.torletec.zhuozan.dadaabcstudent.common.ImageUrlUtils
import com.torletec.zhuozan.dadaabcstudent.common.TimeUtils
import com.torletec.zhuozan.dadaabcstudent.model.DadaShowItem
import com.torletec.zhuozan.dadaabcstudent.utils.TypefaceSpan
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import kotlinx.android.synthetic.main.layout_dadashow_view.view.*

class HomeDadaShowLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Read only when a tap happens, so it can be assigned before or after setupDadaShow; when
    // null, a tap is only tracked.
    var homeDaDaShowOnClickCallBack: ((DadaShowItem) -> Unit)? = null

    init {
        // attachToRoot is true, so the inflated children become direct children of this layout,
        // where the synthetic view properties look them up.
        LayoutInflater.from(context).inflate(R.layout.layout_dadashow_view, this, true)
    }

    fun setupDadaShow(dadaShowItem: DadaShowItem) {
        // The placeholder and the error image are the same drawable; 12dp is converted to pixels
        // for the corner radius.
        ImageLoader.load(context, ImageUrlUtils.getImageUrl(dadaShowItem.picUrl),
                dadaShowBgView, ImageOptions.ImageOptionsBuilder()
                .placeholder(R.mipmap.ic_placeholder_img_play)
                .error(R.mipmap.ic_placeholder_img_play)
                .cornerRadius(DpUtils.dpToPx(context, 12))
                .build())
        ImageLoader.load(context, ImageUrlUtils.getImageUrl(dadaShowItem.logoUrl),
                dadaShowLogo, ImageOptions.ImageOptionsBuilder().circle(true).build())

        // The lambda captures this call's item, so a tap reports the most recently bound item.
        dadaShowBgView.setOnClickListener {
            AppTracker.getInstance().onDadaShowClick()
            homeDaDaShowOnClickCallBack?.invoke(dadaShowItem)
        }

        dadaShowTeacherName.text = dadaShowItem.teacherName
        dadaShowDesc.text = dadaShowItem.courseName

        // For remindNumber 35 the number text is "35", two characters long, so the font span below
        // covers indices 2 to 4.
        val numStr = String.format(context.getString(R.string.home_dada_show_reserve_num), dadaShowItem.remindNumber.toString())
        val ssBuilderReserveNum = SpannableString(numStr)
        // The number follows a two-character prefix in the formatted text
        ssBuilderReserveNum.setSpan(TypefaceSpan(Typeface.createFromAsset(context.assets, "fonts/DINAlternate-Bold.ttf")),
                2, 2 + dadaShowItem.remindNumber.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        dadaShowNum.text = ssBuilderReserveNum

        // time is in seconds; drop the "today" prefix and the last two characters of the formatted date
        val date = TimeUtils.formatDateTime(dadaShowItem.time * 1000L)
        // Only this exact prefix followed by a space is removed; other dates pass through
        // unchanged.
        val timeStr = date.replace("今天 ", "")
        // Every character of timeStr except the last two is kept, then the hint text is appended
        // after it.
        val strings = String.format("%s%s", timeStr.substring(0, timeStr.length - 2),
                context.getString(R.string.home_dada_show_time_hint))
        val ssBuilder = SpannableString(strings)
        // The true flag makes 18 a dip size; both spans end where the kept date ends, so the hint
        // keeps the default style.
        ssBuilder.setSpan(AbsoluteSizeSpan(18, true), 0, timeStr.length - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssBuilder.setSpan(TypefaceSpan(Typeface.createFromAsset(context.assets, "fonts/DINAlternate-Bold.ttf")),
                0, timeStr.length - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        dadaShowTime.text = ssBuilder
    }
}
