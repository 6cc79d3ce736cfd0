/*
 * Binds one Subject into child views of this layout, looking each one up by id, so those ids must
 * exist in the inflated children before setupData runs. The time text goes through a span
 * transaction so every PATTERN_NUMBER match gets the same span; without a match it is set as plain
 * text. The teacher avatar loads with a rounded placeholder. The classroom view is shown or hidden
 * from startTime, and its tap opens the subject's classroom. Each call rebinds every view and
 * replaces the classroom click listener.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.format.PATTERN_NUMBER
import com.torletec.zhuozan.dadaabcstudent.common.format.formatClassRoomURL
import com.torletec.zhuozan.dadaabcstudent.common.format.isWithinScope
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.utils.SpannableStringTransaction
import com.torletec.zhuozan.dadaabcstudent.model.Subject
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.dadaabcstudent.web.jsbridge.helper.JsBridgeHelper
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.framwork.util.ViewUtils

class SquadExclusiveItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Used by the avatar load as both placeholder and error image; the background colour is passed
     * as a raw Int.
     */
    private val placeHolderDrawable = DrawableLoader.loadDadaPlaceHolder(context, backgroundColor = 286401075)

    /**
     * 初始化数据
     */
    fun setupData(subject: Subject) {
        findViewById<AppCompatTextView>(R.id.titleView).text = subject.title
        findViewById<TextView>(R.id.timeTextView).run {
            val timeStr = subject.timeStr
            // 为时间中的数字单独设置样式
            var strList: ArrayList<String>? = null
            if (!TextUtils.isEmpty(timeStr)) {
                val matcher = PATTERN_NUMBER.matcher(timeStr)
                while (matcher.find()) {
                    if (strList == null) strList = ArrayList()
                    // Every match is kept in order, repeats included, so the same substring may be
                    // given to setTextSpans more than once.
                    strList.add(matcher.group())
                }
            }
            // Without matches the raw timeStr, possibly null, is set directly with no spans.
            if (strList == null) {
                text = timeStr
            } else if (timeStr != null) {
                val transaction = SpannableStringTransaction(this)
                    .appendText(timeStr)
                // One span instance is reused for every matched substring.
                val clickSpan = SpannableStringTransaction.createClickSpan()
                strList.forEach { transaction.setTextSpans(it, clickSpan) }
                // The transaction was built on this text view, and commit comes only after all
                // spans are added.
                transaction.commit()
            }
        }
        findViewById<AppCompatTextView>(R.id.bookTextView).text = subject.courseName
        findViewById<AppCompatTextView>(R.id.typeTextView).text = subject.typeName
        findViewById<AppCompatTextView>(R.id.nameTextView).text = subject.teacherName
        findViewById<ImageView>(R.id.headerImageView).run {
            val options = ImageOptions.Builder()
                .setPlaceholder(placeHolderDrawable)
                .setError(placeHolderDrawable)
                .setBlurRadius(0)
                .setRoundedCorners(true)
                .build()
            // A null teacherLogo skips the load entirely, so no placeholder is applied either.
            subject.teacherLogo?.let {
                ImageLoader.load(this@SquadExclusiveItem.context, it.realH5Url(), this, options)
            }
        }
        findViewById<AppCompatTextView>(R.id.classroomTextView).run {
            // Visible unless startTime is non-null and isWithinScope returns true; a null
            // startTime yields null != true, so the view is shown.
            ViewUtils.setVisible(this, subject.startTime?.let { isWithinScope(it) } != true)
            setOnClickListener {
                // The listener is set even when the view is hidden; a null classRoom makes the tap
                // do nothing.
                subject.classRoom?.let {
                    // The fixed "1" and the JSON with hasNavBar 0 and hasStatusBar 0 are passed
                    // unchanged with the formatted classroom URL.
                    JsBridgeHelper.gotoClassroomOrientation(
                        this@SquadExclusiveItem.context,
                        it.formatClassRoomURL(),
                        "1",
                        "{\"hasNavBar\":0,\"hasStatusBar\":0}"
                    )
                }
            }
        }
    }
}
