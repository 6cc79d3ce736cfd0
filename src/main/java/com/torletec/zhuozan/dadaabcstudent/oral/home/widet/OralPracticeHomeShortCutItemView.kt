/*
 * Shows one shortcut tile with an entry's icon and name. The image options are built once per
 * view, with rounded corners and one placeholder used for both loading and errors, and setShortcut
 * reuses them on every bind. logoView and contentView are synthetic bindings into the inflated
 * layout, so the inflation in init must run before setShortcut.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.home.widet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.model.Entry
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import kotlinx.android.synthetic.main.oral_item_home_shortcut.view.*

class OralPracticeHomeShortCutItemView @JvmOverloads constructor(context: Context,
                                                                 attrs: AttributeSet? = null,
                                                                 defStyleAttr: Int = 0):ConstraintLayout(context, attrs, defStyleAttr){
    // Placeholder with an explicit background color, shared by the loading and error states.
    private val placeholder = DrawableLoader.loadDadaPlaceHolder(context, backgroundColor = 0x11122233)
    private val imageLoaderConfig = ImageOptions.Builder()
            .setError(placeholder)
            .setPlaceholder(placeholder)
            .setRoundedCorners(true)
            .build()
    init {
        // With a non-null root and no attach flag, the inflated views are attached to this view.
        LayoutInflater.from(context).inflate(R.layout.oral_item_home_shortcut,this)
    }

    fun setShortcut(data: Entry){
        // A null iconUrl is forwarded to the loader as null instead of being skipped.
        ImageLoader.load(data.iconUrl?.realH5Url(), logoView, imageLoaderConfig)
        contentView.text=data.name
    }
}
