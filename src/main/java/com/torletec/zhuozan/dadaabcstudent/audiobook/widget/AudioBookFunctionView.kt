/*
 * Inflates an image-and-title tile into itself and fills both parts from the XML attributes
 * audioTitle and audioImageRes.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.framwork.image.ImageLoader

import kotlinx.android.synthetic.main.audio_book_item_audio_book_function.view.*

class AudioBookFunctionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.audio_book_item_audio_book_function, this, true)

        // When the view is built in code, attrs is null and every attribute read below returns its
        // default.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.AudioBookFunctionView)
        val title = typeArray.getString(R.styleable.AudioBookFunctionView_audioTitle)
        // An unset image falls back to resource id 0, and that value is still passed to
        // ImageLoader.
        val imageRes = typeArray.getResourceId(R.styleable.AudioBookFunctionView_audioImageRes, 0)
        // Both values are read before recycle, because the TypedArray must not be used after it is
        // returned.
        typeArray.recycle()

        ImageLoader.loadResource(imageRes,  view.functionImageView)
        view.functionTitle.text = title
    }
}
