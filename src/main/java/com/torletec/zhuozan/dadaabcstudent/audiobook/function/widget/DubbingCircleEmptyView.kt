/*
 * Shows an empty state for the dubbing circle whose text button opens AudioBookActivity; the
 * layout is inflated and the click listener attached once, at construction.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.function.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.R

class DubbingCircleEmptyView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Passing this with attachToRoot true makes the inflated views children of this layout, so
        // setupListener can find gotoReadDubTextView only after this call.
        LayoutInflater.from(context).inflate(R.layout.audio_book_item_dubbing_circle_empty, this, true)
        setupListener()
    }

    private fun setupListener() {
        findViewById<AppCompatTextView>(R.id.gotoReadDubTextView).setOnClickListener {
            context.startActivity(Intent(context, AudioBookActivity::class.java).apply {
                // With CLEAR_TOP, an AudioBookActivity already in the task is brought forward and
                // activities above it are finished, instead of stacking a new copy.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
        }
    }
}
