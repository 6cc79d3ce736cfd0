/*
 * Stacks a 48 dp square photo above a centred name, both created in code. bindData sets the name
 * and loads the photo through ImageLoader after passing the logo through realImageUrl.
 */
package com.torletec.zhuozan.dadaabcstudent.main.learning.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.format.realImageUrl
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.widget.DensityUtils

/**
 * 我的老师：头像和名字
 */
class LearningCenterMyTeacherItemPhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val photoView = AppCompatImageView(context)
    private val nameView = AppCompatTextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val size = DensityUtils.dp2px(context, 48)
        addView(photoView, LayoutParams(size, size))
        nameView.setTextColor(DensityUtils.getColor(context, R.color.dada_black_1))
        nameView.gravity = Gravity.CENTER
        addView(nameView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * The name is always set, so a null name clears it. A null or empty logo skips loading, and
     * the photo view keeps whatever image it held before.
     */
    fun bindData(teacherName: String?, teacherLogo: String?) {
        nameView.text = teacherName
        if (!teacherLogo.isNullOrEmpty()) ImageLoader.load(context, teacherLogo.realImageUrl(), photoView)
    }
}
