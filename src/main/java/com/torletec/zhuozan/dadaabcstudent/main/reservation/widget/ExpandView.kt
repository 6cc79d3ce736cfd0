/*
 * A FlexboxLayout that lists weekly time slots as text items, two per row, and animates its own
 * height between a one-row collapsed height and the full height of all rows when tapped.
 * setStyleExpand picks one of two inner styles by type, clears the children and computes
 * totalHeight. The chosen style then builds one TextView per slot and marks the second one as the
 * toggle view that carries an arrow icon. expand and collapse flip isExpand, refresh that icon and
 * start the shared ValueAnimator, whose listener rewrites layoutParams.height on each frame and
 * reports progress through expandChangCallback.
 */
package com.torletec.zhuozan.dadaabcstudent.main.reservation.widget

import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.format.ColorUtils
import com.torletec.zhuozan.dadaabcstudent.model.TimeLists
import com.torletec.zhuozan.widget.DensityUtils
import com.google.android.flexbox.FlexboxLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlin.math.ceil

/***
 * description:仅适用约课的自定义收缩view
 */
class ExpandView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FlexboxLayout(context, attrs, defStyleAttr), View.OnClickListener {

    //初始高度
    private var initHeight = DensityUtils.dp2px(context, 25)
    //动画
    private var valueAnimator: ValueAnimator? = null
    //展开样式
    private var expandStyle: ExpandStyle? = null

    /**
     * One animator serves both directions; the listener reads isExpanded on each frame to choose
     * which way to interpolate.
     */
    init {
        valueAnimator = ValueAnimator.ofFloat(0f, 1.0f)?.setDuration(500)
        valueAnimator?.interpolator = LinearInterpolator()
        valueAnimator?.addUpdateListener { animation ->
            val faction = animation.animatedFraction
            // Nothing animates when all rows fit in the collapsed height: two slots give
            // ceil(2/2)=1 row, so distance is 0.
            val distance = totalHeight - initHeight
            if (distance <= 0)
                return@addUpdateListener
            // Expanding grows from initHeight to totalHeight, and collapsing shrinks from
            // totalHeight to initHeight; with 75 and 225, a fraction of 0.5 gives 150 either way.
            layoutParams.height = if (!isExpanded) {
                (totalHeight - distance * faction).toInt()
            } else
                (initHeight + distance * faction).toInt()
            // Passes the linear fraction 0..1 and the state already set by expand or collapse.
            expandChangCallback?.invoke(faction, isExpand)
            requestLayout()
        }
        setOnClickListener(this)
    }


    /**
     * The row and collapsed height becomes the parent-assigned layout height, so setStyleExpand
     * must run after attach for totalHeight and item heights to use it rather than the 25dp
     * default.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initHeight = layoutParams.height
    }

    //开始绘制view
    fun setStyleExpand(timeLists: List<TimeLists>?, type: Int) {
        // A type of 0 selects SpecialStyle, and any other value selects MajorStyle.
        expandStyle = when (type) {
            0 -> SpecialStyle()
            else -> MajorStyle()
        }
        // For a null or empty list only toggleViewState runs, which neither style overrides, so
        // the existing children and totalHeight are kept.
        if (timeLists.isNullOrEmpty()) {
            expandStyle?.toggleViewState()
            return
        }
        removeAllViews()
        // Items sit two per row, so there are ceil(size/2) rows; 5 slots with initHeight 75 give 3
        // rows and a totalHeight of 225.
        totalHeight = (ceil(timeLists.size / 2.0) * initHeight).toInt()
        expandStyle?.setUpData(timeLists)
    }

    //总高度
    private var totalHeight = 0
    var expandChangCallback: ((Float, Boolean) -> Unit)? = null

    //是否展开
    private var isExpand = false

    /***
     * 点击展开收缩控件
     */
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // The layout registers itself as its own click listener in init, so a tap anywhere on it
        // toggles the state.
        if (isExpanded) {
            collapse()
        } else {
            expand()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Refreshes the toggle view's arrow icon through the current style; it does nothing before
     * setStyleExpand has set a style.
     */
    private fun clearStyleView() {
        expandStyle?.setEmpty()
    }

    /**
     * 收缩
     */
    fun collapse() {
        // The icon refresh runs before isExpand flips, so setEmpty still sees the old state:
        // collapsing shows the unfold icon and expanding shows the packup icon. The guard keeps
        // repeated calls from restarting the animator.
        if (isExpand) {
            clearStyleView()
            isExpand = false
            valueAnimator?.start()
        }
    }

    /**
     * 展开
     */
    fun expand() {
        if (!isExpand) {
            clearStyleView()
            isExpand = true
            valueAnimator?.start()
        }
    }

    /**
     * 是否展开
     */
    val isExpanded: Boolean
        get() = isExpand

    // toggle View
    private var toggleView: AppCompatTextView? = null

    //获取item View
    private fun getExpandStyleTextView(): AppCompatTextView {
        // Each item is one row tall, holds a single line with an end ellipsis, and takes a 48.6%
        // flex basis so that two fit per line.
        return AppCompatTextView(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(paddingLeft + DensityUtils.dp2px(context, 14), 0, 0, 0)
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, initHeight).apply {
                flexBasisPercent = 0.486f
            }
        }
    }

    //添加view
    interface ExpandStyle {
        fun toggleViewState() {}
        fun setEmpty()
        fun setUpData(timeLists: List<TimeLists>)
    }

    // 添加右边icon
    private fun setRightDrawable(textView: TextView?, resId: Int) {
        // Places the icon on the end side; a null text view is ignored.
        textView?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resId, 0)
    }


    /**
     * Red-text variant; MajorStyle differs only in its yellow text and its own icons.
     */
    inner class SpecialStyle : ExpandStyle {
        override fun setEmpty() {
            setRightDrawable(toggleView, if (isExpanded) R.mipmap.icon_class_vice_unfold else R.mipmap.icon_class_vice_packup)
        }

        override fun setUpData(timeLists: List<TimeLists>) {
            timeLists.forEachIndexed { index, timeSlice ->
                val view = getExpandStyleTextView()
                // Only the second item becomes the toggle view, and only when at least three slots
                // exist, since index 1 < size-1 means size > 2; otherwise toggleView is not
                // assigned.
                if (index == 1 && index < timeLists.size - 1) {
                    setRightDrawable(view, R.mipmap.icon_class_vice_unfold)
                    view.compoundDrawablePadding = 2
                    view.setPadding(DensityUtils.dp2px(context, 14), 0, 0, 0)
                    toggleView = view
                }
                view.setTextColor(ColorUtils.getColor(this@ExpandView, R.color.dada_red_14))
                // Weekdays 1 to 7 map to Monday through Sunday after the weekly prefix, other
                // numbers map to an empty string, and the start and end times follow.
                view.text = "每周${timeSlice.week?.let {
                    when (it) {
                        1 -> "一"
                        2 -> "二"
                        3 -> "三"
                        4 -> "四"
                        5 -> "五"
                        6 -> "六"
                        7 -> "日"
                        else -> ""
                    }
                }} ${timeSlice.startTime}-${timeSlice.endTime}"
                this@ExpandView.addView(view)
            }
        }
    }

    inner class MajorStyle : ExpandStyle {
        override fun setEmpty() {
            setRightDrawable(toggleView, if (isExpanded) R.mipmap.icon_class_majorcourse_unfold else R.mipmap.icon_class_majorcourse_packup)
        }

        override fun setUpData(timeLists: List<TimeLists>) {
            timeLists.forEachIndexed { index, timeSlice ->
                val view = getExpandStyleTextView()
                if (index == 1 && index < timeLists.size - 1) {
                    setRightDrawable(view, R.mipmap.icon_class_majorcourse_unfold)
                    view.compoundDrawablePadding = 2
                    view.setPadding(DensityUtils.dp2px(context, 14), 0, 0, 0)
                    toggleView = view
                }
                view.setTextColor(ColorUtils.getColor(this@ExpandView, R.color.dada_yellow_9))
                view.text = "每周${timeSlice.week?.let {
                    when (it) {
                        1 -> "一"
                        2 -> "二"
                        3 -> "三"
                        4 -> "四"
                        5 -> "五"
                        6 -> "六"
                        7 -> "日"
                        else -> ""
                    }
                }} ${timeSlice.startTime}-${timeSlice.endTime}"
                this@ExpandView.addView(view)
            }
        }
    }
}
