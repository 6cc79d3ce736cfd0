/*
 * Fills a RecyclerView with oral practice history, where each OralPracticeRecordShow's type picks
 * its row: type 0 becomes a date header, and any other type becomes a record card.
 * onViewHolderCreate inflates the layout for the type that getItemViewTypes reports.
 * onViewHolderBind then hands the item at the same position to that holder's bind. A click on a
 * record card travels from the holder's innerRecordClickCallback, wired when the holder is
 * created, to the adapter's recordClickCallback. The empty and error views have buttons that call
 * the adapter's no-argument callbacks.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.record.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.common.format.formatOralPracticeTime
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.widget.recyclerview.adapter.DaDaAdapter
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeRecord
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeRecordShow
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.dadaabcstudent.oral.widgets.OralProgressBar
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.framwork.util.inflate
import com.torletec.zhuozan.framwork.util.setLineVisible
import com.torletec.zhuozan.framwork.util.setVisible
import com.torletec.zhuozan.recyclerview.holder.ItemHolder

/**
 * Description:口语练习记录适配器
 */
class OralPracticeRecordAdapter : DaDaAdapter<OralPracticeRecordShow>() {
    /**
     * Receives the record behind a tapped card. It is read at click time, so it can be set or
     * replaced after holders already exist.
     */
    var recordClickCallback: ((OralPracticeRecord) -> Unit)? = null
    var emptyClickCallback: (() -> Unit)? = null
    var errorClickCallback: (() -> Unit)? = null

    override fun onViewHolderCreate(parent: ViewGroup, viewType: Int): ItemHolder<OralPracticeRecordShow> {
        // 0 是日期条目，其余为普通记录条目
        return if (viewType == 0) {
            val dateView = parent.inflate(
                R.layout.oral_item_record_date
            )
            DateHolder(
                dateView
            )
        } else {
            val commonView = parent.inflate(
                R.layout.oral_item_record_common
            )
            CommonRecordHolder(
                commonView
            ).apply {
                // Calls through the adapter property instead of capturing its current value, so a
                // later assignment to recordClickCallback still reaches holders created earlier.
                innerRecordClickCallback = {
                    recordClickCallback?.invoke(it)
                }
            }
        }
    }

    override fun onViewHolderBind(holder: ItemHolder<OralPracticeRecordShow>, position: Int) {
        // dataList belongs to the base adapter; indexing it with the same position as
        // getItemViewTypes keeps the bound item matched to the holder type.
        holder.bind(dataList[position])
    }

    override fun getItemViewTypes(position: Int): Int {
        // This value arrives in onViewHolderCreate as viewType: 0 yields a DateHolder, and every
        // other value yields a CommonRecordHolder.
        return dataList[position].type
    }

    override fun createEmptyView(parent: ViewGroup): View? {
        val view = parent.inflate(R.layout.oral_layout_oral_record_empty)
        // The !! throws at creation if the empty layout has no startPracticeView.
        view.findViewById<AppCompatTextView>(R.id.startPracticeView)!!.setOnClickListener {
            errorClickCallback?.invoke()
        }
        return view
    }

    override fun createErrorView(parent: ViewGroup): View? {
        val view = parent.inflate(R.layout.common_view_no_network_layout)
        view.findViewById<View>(R.id.no_network_btn)!!.setOnClickListener {
            emptyClickCallback?.invoke()
        }
        return view
    }

    /**
     * Header row showing one date, with connector lines above and below it.
     */
    class DateHolder(itemView: View) : ItemHolder<OralPracticeRecordShow>(itemView) {
        private val dateView = itemView.findViewById<TextView>(R.id.dateView)!!
        private val topLineView = itemView.findViewById<View>(R.id.topLineView)!!
        private val bottomLineView = itemView.findViewById<View>(R.id.bottomLineView)!!

        override fun bind(item: OralPracticeRecordShow) {
            super.bind(item)
            //绑定时间
            val createTime = item.date
            // A null date ends the bind without touching the text or the lines.
            createTime ?: return
            // The date is in seconds; multiplying by 1000 gives milliseconds, e.g. 1600000000
            // becomes 1600000000000. Converting to Long first keeps the product in Long range.
            dateView.text = formatOralPracticeTime(createTime.toLong() * 1000)
            //绑定分割线，第一个item不显示上部的线，最后一个item不显示下部的线
            topLineView.setVisible(!item.isStart)
            bottomLineView.setVisible(!item.isEnd)
        }
    }

    /**
     * Card for one record, showing names, counts, score, cover image and a progress bar.
     */
    class CommonRecordHolder(itemView: View) : ItemHolder<OralPracticeRecordShow>(itemView) {
        private val coverView = itemView.findViewById<ImageView>(R.id.coverView)!!
        private val bookNameView = itemView.findViewById<TextView>(R.id.bookNameView)!!
        private val lessonView = itemView.findViewById<TextView>(R.id.lessonNameView)!!
        private val sayTimeView = itemView.findViewById<TextView>(R.id.sayTimeView)!!
        private val scoreView = itemView.findViewById<TextView>(R.id.scoreView)!!
        private val progressContentView = itemView.findViewById<TextView>(R.id.progressContentView)!!
        private val progressView = itemView.findViewById<OralProgressBar>(R.id.progressView)!!
        private val lineView = itemView.findViewById<View>(R.id.lineView)!!
        /**
         * Loaded once per holder; each bind reuses it as both the placeholder and the error image.
         */
        private val placeholderDrawable = DrawableLoader.loadDadaPlaceHolder(context)
        var innerRecordClickCallback: ((OralPracticeRecord) -> Unit)? = null

        override fun bind(item: OralPracticeRecordShow) {
            super.bind(item)
            //数据绑定
            val recordData = item.record
            // A null record leaves the views as they were and sets no click listener.
            recordData ?: return
            bookNameView.text = recordData.bookName
            lessonView.text = recordData.courseName
            // Fills the format string with saySoundNum first and sayNum second.
            sayTimeView.text = String.format(context.getString(R.string.oral_record_say_times), recordData.saySoundNum, recordData.sayNum)
            // Shows completed over total, e.g. "3/8".
            progressContentView.text = "${recordData.completedNum}/${recordData.total}"
            scoreView.text = String.format(context.getString(R.string.oral_record_score), recordData.avgScore)
            val courseImg = recordData.courseImg
            val placeholder = placeholderDrawable
            val error = placeholderDrawable
            // An 8 dp blur radius converted to pixels for the device density.
            val blur = DensityUtils.dpToPx(context, 8)
            val options = ImageOptions.Builder()
                .setPlaceholder(placeholder)
                .setError(error)
                .setBlurRadius(blur)
                .setRoundedCorners(false)
                .build()
            // With no image URL, no load is started and the cover keeps whatever it showed before.
            if (courseImg != null) {
                if (options == null) {
                    ImageLoader.load(context, courseImg.realH5Url(), coverView)
                } else {
                    ImageLoader.load(context, courseImg.realH5Url(), coverView, options)
                }
            }
            //设置进度条以及完成度
            if (recordData.total <= 0) {
                // A total of 0 or less sets zero progress instead of dividing by the total.
                progressView.setProgress(0)
            } else {
                // The float division keeps the fraction; e.g. 3 of 8 gives 0.375 × 100 = 37.5, and
                // toInt truncates it to 37.
                progressView.setProgress((recordData.completedNum.toFloat() / recordData.total * 100).toInt())
            }
            //设置线
            lineView.setLineVisible(item.isEnd)
            //设置点击事件
            itemView.setOnClickListener {
                // The listener is replaced on every bind and captures this bind's record, so a
                // click reports the record currently shown, not one from an earlier use of the
                // holder.
                innerRecordClickCallback?.invoke(recordData)
            }
        }
    }
}
