/*
 * Builds a vertical list of course cards from Primary items. The first two cards are shown
 * directly, and any remaining items sit behind a toggle row that appends or removes their cards.
 * Every card is tagged with its Primary, so cards can be removed, and the first card located,
 * through findViewWithTag. Card clicks are forwarded to itemCallback. setUpData resets all views
 * and the expand state, so it must run before firstMajorCourseView can return anything.
 */
package com.torletec.zhuozan.dadaabcstudent.main.reservation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback1
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.model.Primary
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.framwork.util.ViewUtils
import com.torletec.zhuozan.framwork.helper.AppEnvironment
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions as ImageLoaderConfig

class ReservationMajorCourseView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    /**
     * Built on first use, then shared by every card's image load.
     */
    private val imageConfig by lazy {
        ImageLoaderConfig.Builder()
                .setBlurRadius(DensityUtils.dp2px(context, 4))
                .setError(DrawableLoader.loadDadaPlaceHolder(context))
                .setPlaceholder(DrawableLoader.loadDadaPlaceHolder(context))
                .build()
    }

    /**
     * Receives the clicked card's Primary; while it is null, card clicks do nothing.
     */
    var itemCallback: DadaCallback1<Primary, Unit>? = null
    /**
     * True while the extra cards are on screen; setUpData sets it back to false.
     */
    private var expand = false
    /**
     * Holds the Primary of the first card from the latest setUpData, used as the lookup tag in
     * firstMajorCourseView.
     */
    private var firstMajorCourseTag: Any = ""

    private fun showMoreCourse(moreMajorCourseList: List<Primary>) {
        val itemView = ViewUtils.inflate(this, R.layout.layout_major_course_content)
        val remainMajorTextView = itemView.findViewById<AppCompatTextView>(R.id.remainMajorTextView)
        val classArrowView = itemView.findViewById<AppCompatImageView>(R.id.classArrowView)
        remainMajorTextView?.text = String.format(ViewUtils.getString(this, R.string.remain_major), moreMajorCourseList.size)
        itemView.setOnClickListener {
            // The toggle row is removed and re-added so it stays below any cards appended during
            // the toggle.
            removeView(itemView)
            changeCourseViewState(moreMajorCourseList)
            // Reads expand after changeCourseViewState has flipped it, so the label describes the
            // new state.
            remainMajorTextView.text = if (expand) {
                String.format(ViewUtils.getString(this, R.string.pakeup_major), moreMajorCourseList.size)
            } else {
                String.format(ViewUtils.getString(this, R.string.remain_major), moreMajorCourseList.size)
            }
            classArrowView.isSelected = expand
            addView(itemView)
        }
        addView(itemView)
    }

    /**
     * When collapsed, it appends the extra cards; when expanded, it removes each one by its
     * Primary tag. It then flips the flag.
     */
    private fun changeCourseViewState(moreMajorCourseList: List<Primary>) {
        if (!expand) {
            addCourseView(moreMajorCourseList, false)
        } else {
            moreMajorCourseList.forEach {
                removeView(findViewWithTag(it))
            }
        }
        expand = !expand
    }

    private fun addCourseView(courseDataList: List<Primary>, markFirst: Boolean) {
        courseDataList.forEachIndexed { index, primary ->
            val itemView = ViewUtils.inflate(this, R.layout.layout_major_course_item, false)
            val courseTitle = itemView.findViewById<TextView>(R.id.course_title)
            // Chooses the Chinese or the English name according to the app's language setting.
            courseTitle.text = if (AppEnvironment.isChinese()) primary.cnName else primary.enName
            itemView.findViewById<TextView>(R.id.course_desc).text = primary.introduction
            ImageLoader.load(
                    primary.pic.orEmpty().realH5Url(), itemView.findViewById<ImageView>(R.id.course_img),
                    imageConfig
            )
            itemView.setOnClickListener { itemCallback?.invoke(primary) }
            // This tag is what both removal and firstMajorCourseView match on.
            itemView.tag = primary
            if (markFirst && index == 0) {
                firstMajorCourseTag = primary
            }
            addView(itemView)
        }
    }

    fun firstMajorCourseView(): View? {
        // Returns null if no child carries the stored tag or the card lacks guideAreaView.
        return findViewWithTag<View>(firstMajorCourseTag)?.findViewById(R.id.guideAreaView)
    }

    fun setUpData(courseDataList: List<Primary>) {
        // Clears the old cards and toggle row; resetting expand makes the new toggle start
        // collapsed.
        removeAllViews()
        expand = false
        //最多直接显示前两条数据,其余数据通过展开项显示
        addCourseView(courseDataList.take(2), true)
        // For example, 5 items give 2 cards plus a toggle row that counts 3 remaining.
        if (courseDataList.size > 2) showMoreCourse(courseDataList.drop(2))
    }

    init {
        orientation = VERTICAL
    }
}
