/*
 * Shows a learning-center card with a title and up to two recent class replays, plus an empty
 * state when there is nothing valid to show. The layout is inflated into the view when it is
 * constructed. Callers then pass data to bindData, which sets the title and the optional "more"
 * link, and picks between the empty view and the content. bindItem fills each slot's cover, book
 * name and date, and sends item taps to itemClickCallback. The empty-view tap handler is set
 * separately through setEmptyViewClickListener.
 */
package com.torletec.zhuozan.dadaabcstudent.main.learning.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.ActivityHolder
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback1
import com.torletec.zhuozan.dadaabcstudent.model.LearningCenterRecentClassReplay
import com.torletec.zhuozan.dadaabcstudent.model.LearningCenterRecentClassReplayDataItem
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.PlaceholderDrawable as DaDaPlaceholderDrawable
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions as ImageLoaderConfig
import com.torletec.zhuozan.framwork.util.DateFormatter
import com.torletec.zhuozan.framwork.util.ViewUtils
import kotlinx.android.synthetic.main.layout_learning_recent_course.view.*

class LearningCenterRecentCourseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LearningCenterHeadLayout(context, attrs, defStyleAttr) {

    // One placeholder instance serves as both the loading image and the error image for every
    // cover this view loads.
    private val placeholderDrawable by lazy { DaDaPlaceholderDrawable() }

    private val imageConfig by lazy {
        ImageLoaderConfig.Builder()
            .setPlaceholder(placeholderDrawable)
            .setError(placeholderDrawable)
            .build()
    }

    // The date pattern for the course time is read from resources once, on the first item bound.
    private val dataFormat by lazy {
        context.getString(R.string.date_format_month_day)
    }


    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_learning_recent_course, this)
        emptyView.bindText(
            R.string.learning_recent_course_empty_msg,
            R.string.learning_recent_course_empty_minor
        )
    }

    // The callback is read when a tap happens, not when the item is bound, so it can be set before
    // or after bindData.
    var itemClickCallback: DadaCallback1<LearningCenterRecentClassReplayDataItem, Unit>? = null


    fun bindData(
        data: LearningCenterRecentClassReplay?
    ) {
        // A null replay hides the whole card; the branch below runs only for non-null data.
        ViewUtils.setGone(this, data == null)
        if (null != data) {
            setTitle(data.title)
            if (data.showMore) {
                // The "more" handler is registered only when showMore is true, and it jumps to the
                // replay's own jumpUrl.
                onMoreViewClicked(View.OnClickListener {
                    ActivityHolder.jump(data.data.jumpUrl)
                })
            }
            // Data that fails validate() shows the empty view in place of the content.
            showEmptyView(!data.validate())
            // Only the first two playbacks are shown; a list of one entry binds null to item2,
            // which hides that slot.
            data.data.playbackList?.let {
                bindItem(item1, it.getOrNull(0))
                bindItem(item2, if (it.size > 1) it[1] else null)
            }

        }
    }

    fun setEmptyViewClickListener(l: DadaCallback<Unit>) {
        emptyView.setEventViewClick(View.OnClickListener {
            l.invoke()
        })
    }

    private fun bindItem(view: View, item: LearningCenterRecentClassReplayDataItem?) {
        ViewUtils.setInvisible(view, item == null)
        item?.run {
            ImageLoader.load(videoCover.realH5Url(), view.findViewById<AppCompatImageView>(R.id.imgCourse), imageConfig)
            view.findViewById<AppCompatTextView>(R.id.tvBookName).text = bookName
            // classDate is given in seconds
            view.findViewById<AppCompatTextView>(R.id.tvCourseTime).text = DateFormatter.format(classDate * 1000L, dataFormat)
            view.setOnClickListener {
                // The tap passes the item bound to this slot, so the receiver gets exactly the
                // replay shown here.
                itemClickCallback?.invoke(this)
            }
        }
    }

    // true shows emptyView and hides contentView, and false does the opposite.
    private fun showEmptyView(b: Boolean) {
        ViewUtils.setVisible(emptyView, b)
        ViewUtils.setVisible(contentView, !b)
    }
}
