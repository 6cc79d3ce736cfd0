/*
 * A vertical LinearLayout that drives a RatioImageView with id ivFreeLessons, which it looks up by
 * id instead of inflating. That child must therefore come from the XML this view is inflated with.
 * onFinishInflate wires its click to freeLessonsClickCallback, and setImage either loads a remote
 * image or falls back to a bundled resource.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions as ImageLoaderConfig
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.widget.banner.RatioImageView

class HomeFreeLessonsLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var freeLessonsClickCallback: (() -> Unit)? = null
    /**
     * The rounded placeholder covers both loading and failure. Unlike the exclusive item card,
     * this config sets no blur.
     */
    private val placeholderDrawable =
        DrawableLoader.loadDadaPlaceHolder(context, cornerRadius = DensityUtils.dpToPx(context, 8f))
    private val imageConfig =
        ImageLoaderConfig.Builder()
                .setError(placeholderDrawable)
                .setPlaceholder(placeholderDrawable)
                .build()

    init {
        orientation = LinearLayout.VERTICAL
    }

    /**
     * XML children exist only once this callback runs, so this is the earliest point where
     * ivFreeLessons can be found.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<RatioImageView>(R.id.ivFreeLessons).setOnClickListener {
            freeLessonsClickCallback?.invoke()
        }
    }

    fun setImage(url: String) {
        // For example, an empty url ("") loads R.mipmap.free_lesson_bg instead of making a network
        // request. Any non-empty url is passed through realH5Url first.
        if (!TextUtils.isEmpty(url))
            ImageLoader.load(url.realH5Url(), findViewById<RatioImageView>(R.id.ivFreeLessons), imageConfig)
        else
            ImageLoader.loadResource(R.mipmap.free_lesson_bg, findViewById<RatioImageView>(R.id.ivFreeLessons))
    }

}
