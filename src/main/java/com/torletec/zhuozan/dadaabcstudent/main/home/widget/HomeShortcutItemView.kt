/*
 * Shows a home shortcut as an image plus a module name. The view inflates its own layout when it
 * is created. setShortcut loads the cover into logoView with rounded corners and sets the text.
 * One placeholder drawable serves as both the loading and the error image, and the image options
 * are built once per view and reused on each call.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.model.ShortcutModel
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions as ImageLoaderConfig
import kotlinx.android.synthetic.main.item_home_shortcut.view.*

class HomeShortcutItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val placeholder = DrawableLoader.loadDadaPlaceHolder(context, backgroundColor = 0x11122233)

    // Built once per view, so repeated setShortcut calls share the same options and placeholder.
    private val imageLoaderConfig = ImageLoaderConfig.Builder()
            .setError(placeholder)
            .setPlaceholder(placeholder)
            .setRoundedCorners(true)
            .build()

    init {
        // Inflating with this as root makes the layout's children direct children of this view,
        // which the synthetic logoView and contentView lookups in setShortcut rely on.
        LayoutInflater.from(context).inflate(R.layout.item_home_shortcut, this)
    }

    fun setShortcut(data: ShortcutModel) {
        // A null coverUrl is not skipped: it is turned into an empty string and still passed to
        // the loader.
        ImageLoader.load(
                data.coverUrl?.let {
                    it.realH5Url()
                } ?: "",
                logoView,
                imageLoaderConfig
        )
        contentView.text = data.moduleName
    }
}
