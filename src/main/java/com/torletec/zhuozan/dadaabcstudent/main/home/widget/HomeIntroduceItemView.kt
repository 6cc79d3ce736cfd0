/*
 * Shows one introduction card with a cover image, a title and a description. After the layout
 * inflates, onFinishInflate looks up the three child views by id and caches them, and
 * setupIntroduce then fills them from an IntroduceItem. The cover is loaded through ImageLoader
 * with a placeholder and an error drawable, both with 8dp corners, and an 8dp blur radius.
 * setupIntroduce only has an effect after onFinishInflate has run, because before that every
 * cached view is null and each safe call skips its update.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.model.IntroduceItem
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.widget.DensityUtils

/**
 * introduce : 首页精彩介绍
 */
class HomeIntroduceItemView : ConstraintLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    /**
     * These stay null until onFinishInflate, and a missing id leaves its view null so its update
     * is skipped.
     */
    private var introduceCoverView: AppCompatImageView? = null
    private var introduceTitleVIew: AppCompatTextView? = null
    private var introduceValueView: AppCompatTextView? = null


    override fun onFinishInflate() {
        super.onFinishInflate()
        introduceCoverView = findViewById(R.id.introduceCoverView) as AppCompatImageView?
        introduceTitleVIew = findViewById(R.id.introduceTitleVIew) as AppCompatTextView?
        introduceValueView = findViewById(R.id.introduceValueView) as AppCompatTextView?
    }

    fun setupIntroduce(introduce: IntroduceItem) {
        introduceCoverView?.let { coverView ->
            val url = introduce.picUrl.realH5Url()
            val options = ImageOptions.Builder()
                    .setPlaceholder(DrawableLoader.loadDadaPlaceHolder(context, cornerRadius = DensityUtils.dpToPxFloat(context, 8f)))
                    .setError(DrawableLoader.loadDadaPlaceHolder(context, cornerRadius = DensityUtils.dpToPxFloat(context, 8f)))
                    .setBlurRadius(DensityUtils.dpToPxInt(context, 8))
                    .setRoundedCorners(false)
                    .build()
            // the resolved url is passed through realH5Url once more before loading
            if (url != null) {
                // A null url skips loading, so the view keeps whatever image it already showed;
                // the load uses CommonHelper.context rather than the view's own context.
                ImageLoader.load(CommonHelper.context,
                        url.realH5Url(),
                        coverView,
                        options)
            }
        }
        // Title and description are set even when the cover view is absent, since these lines sit
        // outside the let block.
        introduceTitleVIew?.text = introduce.title
        introduceValueView?.text = introduce.desc
    }

}
