/*
 * A vertical LinearLayout that inflates a fixed container once and rebuilds its inner list on each
 * setUpData, with one row per Thematic showing a title, a description and a cover image. Rows
 * report taps through itemCallback, which is read at click time, so it can be set before or after
 * the data. The first row is tagged FIRST_THEMATIC_COURSE_TAG and hides its divider.
 */
package com.torletec.zhuozan.dadaabcstudent.main.reservation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback1
import com.torletec.zhuozan.dadaabcstudent.model.Thematic
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.framwork.util.inflate

class ReservationThematicCourseView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        const val FIRST_THEMATIC_COURSE_TAG = "FIRST_THEMATIC_COURSE_TAG"
    }

    /**
     * Lazy, so the placeholder drawables are built on the first image load and then shared by
     * every row and every call.
     */
    private val imageConfig by lazy {
        ImageOptions.Builder()
                .setError(DrawableLoader.loadDadaPlaceHolder(context))
                .setPlaceholder(DrawableLoader.loadDadaPlaceHolder(context))
                .build()
    }

    init {
        orientation = VERTICAL
        // Attaches the container content to this view; setUpData depends on it because
        // thematic_layout lives inside it.
        inflate(R.layout.layout_thematic_course_content, true)
    }

    var itemCallback: DadaCallback1<Thematic, Unit>? = null


    fun setUpData(courseDataList: List<Thematic>) {
        val mLayout = findViewById<LinearLayout>(R.id.thematic_layout)
        // Clearing first makes repeated calls replace the rows instead of appending to them. An
        // empty list leaves the container empty.
        mLayout.removeAllViews()
        courseDataList.forEachIndexed { index, thematic ->
            val view = inflate(R.layout.layout_thematic_course_item, false)
            // With three items, only row 0 gets the tag and an invisible divider. INVISIBLE keeps
            // the divider's space, so row heights stay the same.
            if (index == 0) {
                view.tag = FIRST_THEMATIC_COURSE_TAG
                view.findViewById<View>(R.id.dividerLine).visibility = View.INVISIBLE
            }
            view.findViewById<TextView>(R.id.course_title).text = thematic.bookTypeName
            view.findViewById<TextView>(R.id.course_desc).text = thematic.coverDescription
            // The cover URL goes through realH5Url before loading, and the placeholder shows while
            // loading and on error.
            ImageLoader.load(thematic.coverUrl.realH5Url(), view.findViewById<ImageView>(R.id.course_img), imageConfig)
            view.setOnClickListener {
                // If no callback is set, the tap does nothing.
                itemCallback?.invoke(thematic)
            }
            mLayout.addView(view)
        }
    }
}
