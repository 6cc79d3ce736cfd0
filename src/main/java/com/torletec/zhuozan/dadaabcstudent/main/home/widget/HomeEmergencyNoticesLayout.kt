/*
 * A vertical LinearLayout that shows the first emergency notice: its icon, and either an HTML
 * title or a live countdown to the notice's expireTime. setupEmergencyNotices picks the mode. Type
 * 1 starts an Rx interval that redraws the countdown views every 96 ms until the expiry or until
 * `subject` emits PAUSE. The countdown state is kept in countDownNotice and countDownDisposable:
 * detaching disposes the timer, and reattaching restarts it. A tap passes the notice to
 * noticeClickCallback and reports the click to Sensors analytics.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.format.PATTERN_NUMBER
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.utils.SpannableStringTransaction
import com.torletec.zhuozan.dadaabcstudent.model.EmergencyNotice
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions as ImageLoaderConfig
import com.torletec.zhuozan.framwork.util.HtmlUtils
import com.torletec.zhuozan.framwork.util.ViewUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import kotlinx.android.synthetic.main.layout_emergency_notice_view.view.*

import java.util.concurrent.TimeUnit

class HomeEmergencyNoticesLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Built once and reused for every icon load.
     */
    private val config = ImageLoaderConfig.Builder().build()

    var noticeClickCallback: ((EmergencyNotice) -> Unit)? = null
    /**
     * Assigned in onFinishInflate, so setTitle depends on that having run first.
     */
    private lateinit var titleView: TextView

    /**
     * Because a BehaviorSubject replays its latest value, a countdown started after PAUSE was
     * emitted ends at once, and its completion handler then hides the layout.
     */
    var subject = BehaviorSubject.create<Event>()

    private var countDownDisposable: Disposable? = null
    /**
     * Kept only for type 1 notices, so onAttachedToWindow can rebuild the countdown from it.
     */
    private var countDownNotice: EmergencyNotice? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The timer restarts only when a detach has disposed it; if no countdown ever started, the
        // disposable is null, the check is false, and nothing restarts.
        if (countDownNotice != null && countDownDisposable?.isDisposed == true) {
            setUpCountDown(countDownNotice)
        }
    }

    override fun onDetachedFromWindow() {
        countDownDisposable?.dispose()
        super.onDetachedFromWindow()
    }

    init {
        orientation = LinearLayout.VERTICAL
        // The layout is inflated without attaching it and then inserted at index 0, so it sits
        // above any children declared in XML.
        LayoutInflater.from(context).inflate(R.layout.layout_emergency_notice_view, this, false).also {
            addView(it, 0)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        titleView = findViewById(R.id.emergency_notice_title)
    }

    private fun setTitle(title: CharSequence) {
        titleView.text = title
    }

    fun setupEmergencyNotices(emergencyNotices: List<EmergencyNotice>) {
        // first() throws on an empty list, and any notices after the first are ignored.
        val notice = emergencyNotices.first()
        ImageLoader.load(context, notice.icon.realH5Url(), findViewById<AppCompatImageView>(R.id.emergency_notice_icon), config)
        // The previous timer is disposed before a new one starts, so two countdowns never write to
        // the same views.
        countDownDisposable?.dispose()
        countDownNotice = if (notice.type == 1) notice else null

        when (notice.type) {
            1 -> {
                setUpCountDown(notice)
            }
            else -> {
                // any other type shows the plain title
                ViewUtils.setVisible(this,true)

                ViewUtils.setVisible(findViewById<RelativeLayout>(R.id.countDownTimeLayout),false)
                ViewUtils.setVisible(findViewById<AppCompatTextView>(R.id.emergency_notice_title),true)
                setTitle(HtmlUtils.html(notice.text))
            }
        }
        // the click is also reported to analytics
        setOnClickListener {
            noticeClickCallback?.invoke(notice)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * countDown View action.
     */
    private fun setUpCountDown(emergencyNotice: EmergencyNotice?) {
        // The views are reset to zero before the null check, so a notice without expireTime shows
        // a zeroed countdown and keeps its current visibility.
        clearTime()
        if (emergencyNotice?.expireTime == null) {
            return
        }
        // expireTime is treated as seconds and converted to milliseconds to compare it with the
        // system clock.
        val dayTime = emergencyNotice.expireTime!! * 1000
        val originTime = dayTime - System.currentTimeMillis()
        // already expired: hide the notice
        if (originTime <= 0) {
            ViewUtils.setVisible(this,false)
            return
        }
        ViewUtils.setVisible(this,true)
        ViewUtils.setVisible(findViewById<RelativeLayout>(R.id.countDownTimeLayout),true)
        ViewUtils.setVisible(findViewById<AppCompatTextView>(R.id.emergency_notice_title),false)
        findViewById<AppCompatTextView>(R.id.countDownTimeDescriptionTextView).text = emergencyNotice.text
        calculateTime(dayTime, true)
        // This is the number of 96 ms ticks that fit before expiry. For example, 10_000 ms
        // remaining gives 10_001 / 96 = 104 ticks, so the countdown completes about 9984 ms later.
        val offSetTime = (1 + originTime) / 96
        countDownDisposable = Observable.interval(96, TimeUnit.MILLISECONDS)
                .take(offSetTime)
                .map { originTime - it * 96 }
                .compose(this.bindLife<Long>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The remaining time is recomputed from the clock inside calculateTime, and
                    // the tick value only decides whether the day field is redrawn. It must be an
                    // exact multiple of 1000, which with 96 ms steps happens at most once every
                    // 125 ticks.
                    calculateTime(dayTime, it % 1000 == 0L)
                }, {
                    // hide the notice when the countdown fails
                    ViewUtils.setVisible(this,false)
                    it.printStackTrace()
                }, {
                    // hide the notice when the countdown ends
                    ViewUtils.setVisible(this,false)
                })
    }

    private fun <T> bindLife(): ObservableTransformer<T, T> {
        // RESUME values are skipped; the first PAUSE ends the upstream and completes the
        // countdown.
        return ObservableTransformer<T,T> { upstream -> upstream.takeUntil(subject.skipWhile { it != Event.PAUSE }) }
    }

    @SuppressLint("SetTextI18n")
    private fun clearTime() {
        countDownTimeDayTextView.apply {
            val dayTimeTitle = String.format("%02d%s", 0, context.getString(R.string.day))
            val list = ArrayList<String>()
            if (!TextUtils.isEmpty(dayTimeTitle)) {
                val matcher = PATTERN_NUMBER.matcher(dayTimeTitle)
                while (matcher.find()) {
                    list.add(matcher.group())
                }
            }
            if (list.isEmpty()) {
                text = dayTimeTitle
                return@apply
            }
            SpannableStringTransaction(this)
                    .appendText(dayTimeTitle)
                    .apply {
                        val textSpan = SpannableStringTransaction.createTypeFaceSpan()
                        list.forEach { setTextSpans(it, textSpan) }
                        commit()
                    }
        }

        countDownTimeHoursTextView.apply {
            // Resets the second field, which uses the same four-part format that calculateTime
            // writes.
            text = "00:00:00:00"
        }
    }

    /**
     * The variable names are shifted by one unit: hours holds days, minutes holds hours, and so
     * on. For example, a difference of 90_061_500 ms gives 1 day, then "01:01:01:50" (hours,
     * minutes, seconds, hundredths).
     */
    private fun calculateTime(expireTime: Long, calculateAll: Boolean) {
        val difference = expireTime - System.currentTimeMillis()
        val hours = (difference / (1000 * 60 * 60 * 24)).toInt()
        val minutes = (difference % (1000 * 60 * 60 * 24) / (1000 * 60 * 60)).toInt()
        val seconds = (difference % (1000 * 60 * 60) / (1000 * 60)).toInt()
        val partSeconds = (difference % (1000 * 60) / 1000).toInt()
        val partMSeconds = (difference % 1000).toInt()

        if (calculateAll) {
            countDownTimeDayTextView.apply {
                val dayTimeTitle = String.format("%02d%s", hours, context.getString(R.string.day))
                val list = ArrayList<String>()
                if (!TextUtils.isEmpty(dayTimeTitle)) {
                    val matcher = PATTERN_NUMBER.matcher(dayTimeTitle)
                    while (matcher.find()) {
                        list.add(matcher.group())
                    }
                }
                if (list.isEmpty()) {
                    text = dayTimeTitle
                    return@apply
                }
                SpannableStringTransaction(this)
                        .appendText(dayTimeTitle)
                        .apply {
                            val textSpan = SpannableStringTransaction.createTypeFaceSpan()
                            list.forEach { setTextSpans(it, textSpan) }
                            commit()
                        }
            }
        }

        countDownTimeHoursTextView.apply {
            // The last field shows hundredths of a second, which is milliseconds divided by 10.
            text = String.format("%02d:%02d:%02d:%02d", minutes, seconds, partSeconds, partMSeconds / 10)
        }
    }

    /**
     * Pushed through `subject`; only PAUSE has an effect on a running countdown.
     */
    enum class Event {
        RESUME,
        PAUSE
    }
}
