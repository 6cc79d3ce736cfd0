/*
 * Chooses between ImageLoader and setting the placeholder directly, depending on whether a url is
 * given.
 */
package com.torletec.zhuozan.dadaabcstudent.common.format

import android.widget.ImageView
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions

/**
 * Loads the url into this view when there is one; with no url the view shows the options'
 * placeholder.
 */
fun ImageView.loadOptional(url: String?, options: ImageOptions) {
    if (url.isNullOrEmpty()) {
        // A placeholder id of 0 means none, and the view then keeps whatever it showed before.
        options.placeholderResId.takeIf { it != 0 }?.let { setImageResource(it) }
    } else {
        ImageLoader.load(url, this, options)
    }
}
