/*
 * Binds one LiveCourse into an inflated card: a cover image, a round teacher avatar, the teacher
 * name, the title, a reserve count and a start time. The constructor inflates the layout, so the
 * child views exist before setupLiveCourse looks them up by id. setupLiveCourse can be called
 * again to rebind the same card. Clicks on the cover are passed to homeLiveCourseOnClickCallBack
 * with the course from the most recent bind.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.widget

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.format.formatShortDateTime
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.utils.numberFormatFont
import com.torletec.zhuozan.dadaabcstudent.model.LiveCourse
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.widget.DensityUtils

class HomeLiveCourseLayout @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The callback is read when the click happens, not when the listener is set, so it can be
     * assigned before or after setupLiveCourse.
     */
    var homeLiveCourseOnClickCallBack: ((liveCourse: LiveCourse) -> Unit)? = null

    init {
        // Passing true attaches the inflated views to this layout, which is what lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_live_course_view, this, true)
    }

    fun setupLiveCourse(liveCourse: LiveCourse) {
        // Cover image with rounded placeholder and error drawables (12dp radius)
        val bgView: ImageView = findViewById<AppCompatImageView>(R.id.liveCourseBgView)
        val coverUrl = liveCourse.coverUrl.realH5Url()
        val errorDrawable = DrawableLoader.loadDadaPlaceHolder(context, cornerRadius = DensityUtils.dp2px(context, 12.0f))
        val placeholderDrawable = DrawableLoader.loadDadaPlaceHolder(context, cornerRadius = DensityUtils.dp2px(context, 12.0f))
        val bgRadius = DensityUtils.dp2pxInt(context, 12)
        val bgLoadContext = CommonHelper.context
        val bgOptions = ImageOptions.Builder()
                .setPlaceholder(placeholderDrawable)
                .setError(errorDrawable)
                .setBlurRadius(bgRadius)
                .setRoundedCorners(false)
                .build()
        // A null cover URL skips loading, so the view keeps whatever image it showed before.
        if (coverUrl != null) {
            if (bgOptions == null) {
                ImageLoader.load(bgLoadContext, coverUrl.realH5Url(), bgView)
            } else {
                ImageLoader.load(bgLoadContext, coverUrl.realH5Url(), bgView, bgOptions)
            }
        }

        // Teacher avatar
        val logoView: ImageView = findViewById<AppCompatImageView>(R.id.liveCourseLogo)
        val avatarUrl = liveCourse.avatarUrl.realH5Url()
        val logoLoadContext = CommonHelper.context
        val logoOptions = ImageOptions.Builder()
                .setPlaceholderResId(R.mipmap.ic_placeholder_img_head_portrait)
                .setErrorResId(R.mipmap.ic_placeholder_img_head_portrait)
                .setBlurRadius(0)
                .setRoundedCorners(true)
                .build()
        // The avatar uses a drawable resource as its placeholder and error image, and rounded
        // corners, unlike the cover.
        if (avatarUrl != null) {
            if (logoOptions == null) {
                ImageLoader.load(logoLoadContext, avatarUrl.realH5Url(), logoView)
            } else {
                ImageLoader.load(logoLoadContext, avatarUrl.realH5Url(), logoView, logoOptions)
            }
        }

        // Each bind replaces the listener, so a click always reports the course from the latest
        // call.
        findViewById<AppCompatImageView>(R.id.liveCourseBgView).setOnClickListener {
            homeLiveCourseOnClickCallBack?.invoke(liveCourse)
        }

        findViewById<AppCompatTextView>(R.id.liveCourseTeacherName).text = liveCourse.teacherName
        findViewById<AppCompatTextView>(R.id.liveCourseDesc).text = liveCourse.title
        // The reserve count is formatted as text so that its character length can mark the range
        // styled below.
        val showContent = String.format(context.getString(R.string.home_live_course_reserve_num), liveCourse.remindNumber.toString())

        findViewById<AppCompatTextView>(R.id.liveCourseNum).text =
                showContent.numberFormatFont(2, 2 + liveCourse.remindNumber.toString().length)

        // startTime is in seconds
        val showShortTime = formatShortDateTime(liveCourse.startTime * 1000L)

        val shortTimeText = SpannableString(String.format("%s %s", showShortTime, context.getString(R.string.home_live_course_time_hint)))

        // The 17 dip size (true means the unit is dip) covers only the time characters. Because
        // the end is exclusive, the space and the hint keep their normal size.
        shortTimeText.setSpan(AbsoluteSizeSpan(17, true),
                0,
                showShortTime.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        findViewById<AppCompatTextView>(R.id.liveCourseTime).text = shortTimeText.numberFormatFont(0, showShortTime.length)
    }

}
