/*
 * Shows a bound schedule's teacher photo, teacher name and book type over a logo chosen by course
 * kind. Callers pick setMajorContent or setSpecialContent, which set the logo and then fill the
 * shared fields. changeHeight passes height changes straight to the logo view.
 */
package com.torletec.zhuozan.dadaabcstudent.main.reservation.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.format.realImageUrl
import com.torletec.zhuozan.dadaabcstudent.model.BindSchedule
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.framwork.util.ViewUtils
import kotlinx.android.synthetic.main.layout_bindschedules_content.view.*

class BindSchedulesContentView : ConstraintLayout {

    init {
        // Runs after the superclass constructor, so the synthetic child views exist before any
        // setter is called.
        ViewUtils.inflate(this, R.layout.layout_bindschedules_content, true)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    fun setSpecialContent(schedule: BindSchedule) {
        daLogoView.setLogo(R.mipmap.bg_class_vice)
        setContent(schedule)
    }

    fun setMajorContent(schedule: BindSchedule) {
        daLogoView.setLogo(R.mipmap.bg_class_majorcourse_2)
        setContent(schedule)
    }

    fun changeHeight(heightFraction: Float, animating: Boolean) {
        daLogoView.changeHeight(heightFraction, animating)
    }

    private fun setContent(schedule: BindSchedule) {
        //绑定课程头像
        val teacherPhoto = schedule.teacherPhoto
        // Placeholder and error use the same drawable, so a failed load looks like one still
        // pending.
        val options = ImageOptions.Builder().apply {
            setPlaceholder(DrawableLoader.loadDadaPlaceHolder(context, backgroundColor = 0x11122233))
            setError(DrawableLoader.loadDadaPlaceHolder(context, backgroundColor = 0x11122233))
            setBlurRadius(0)
            setRoundedCorners(true)
        }.build()
        // With no photo, no load starts and headerImageView keeps whatever it showed before.
        if (teacherPhoto != null) {
            ImageLoader.load(context, teacherPhoto.realImageUrl(), headerImageView, options)
        }

        // Set on every call, whether or not a photo exists.
        headerBackImageView.background = DrawableLoader.loadDadaPlaceHolder(context, DensityUtils.resolveColor(context, R.color.dada_yellow_15))

        nickNameTextView.text = schedule.teacherName
        bookNameView.text = schedule.bookTypeName
    }
}
