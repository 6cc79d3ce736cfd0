/*
 * A card view that picks one of two layouts when it is built, then fills its title, description,
 * cover image and reminder marker from an ExclusiveModel. The layout choice comes from the
 * exclusiveType styled attribute and is read once in init, so it cannot change after construction.
 * setExclusiveModel writes into the inflated child views through synthetic accessors, so it works
 * only after init has inflated the layout.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.model.ExclusiveModel
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions as ImageLoaderConfig
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.framwork.util.setVisible
import kotlinx.android.synthetic.main.item_exclusive_small.view.*

class HomeExclusiveItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // The same 8dp-rounded drawable serves as both the loading placeholder and the error image.
    private val placeholder =
        DrawableLoader.loadDadaPlaceHolder(context, cornerRadius = DensityUtils.dpToPx(context, 8f))
    private val imageLoaderConfig =
        ImageLoaderConfig.Builder()
                .setPlaceholder(placeholder)
                .setError(placeholder)
                .setBlurRadius(DensityUtils.dpToPx(context, 8))
                .build()

    // Layout variants selected by the exclusiveType attribute
    private companion object {
        const val TYPE_BIG = 2
        const val TYPE_SMALL = 1
    }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeExclusiveItemView)
        // A missing attribute or a value of 1 gives the small layout, and 2 gives the big one; any
        // other number also falls back to small.
        val layoutId = when (typedArray.getInt(R.styleable.HomeExclusiveItemView_exclusiveType, 1)) {
            TYPE_SMALL -> R.layout.item_exclusive_small
            TYPE_BIG -> R.layout.item_exclusive_big
            else -> R.layout.item_exclusive_small
        }
        // The TypedArray is recycled once its value has been read, since it is not used again
        // after this point.
        typedArray.recycle()

        // A non-null root attaches the inflated children directly to this view, which is where the
        // synthetic lookups below find them.
        LayoutInflater.from(context)
                .inflate(layoutId, this)
    }

    fun setExclusiveModel(model: ExclusiveModel) {
        titleView.text = model.title
        descView.text = model.desc
        // A null coverUrl is passed to the loader as an empty string rather than skipping the
        // load.
        ImageLoader.load(model.coverUrl?.realH5Url() ?: "", backgroundView, imageLoaderConfig)
        // A null reminder counts as false, so the tip stays hidden.
        tipView.setVisible(model.reminder ?: false)
    }
}
