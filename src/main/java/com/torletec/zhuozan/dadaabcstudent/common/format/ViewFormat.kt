/*
 * Kotlin extensions on views. One resolves a colour resource through the view's context. The other
 * loads an image through ImageLoader with options built from the arguments.
 */
package com.torletec.zhuozan.dadaabcstudent.common.format

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions

fun View.getColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

/**
 * Loads [url] into this view with the given placeholder, failure drawable, blur and rounding.
 */
fun ImageView.loadImage(url: String,
                        onLoadFailure: Drawable? = null,
                        placeholder: Drawable? = null,
                        blurRadius: Int = 0,
                        isRoundedCorners: Boolean = false) {
    // All four settings go to the builder even at their defaults, so null drawables and a zero
    // radius reach ImageOptions as given.
    val options = ImageOptions.Builder()
            .setError(onLoadFailure)
            .setPlaceholder(placeholder)
            .setBlurRadius(blurRadius)
            .setRoundedCorners(isRoundedCorners)
            .build()
    ImageLoader.load(context, url, this, options)
}
