/*
 * A button that, once countdown() is called, ticks once per second on the main thread and shows a
 * count from 60 down to 0 through a format string from resources. It then restores its original
 * text, re-enables itself and calls countdownFinish. It starts disabled, so it stays unclickable
 * until a countdown completes or other code enables it. Timers are kept in a composite that is
 * disposed when the view leaves the window.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.torletec.zhuozan.dadaabcstudent.common.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit

class CountdownButton @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0) : AppCompatButton(context, attrs, defStyleAttr) {
    private val countdownTemplate: String
    var processing = false
    var countdownFinish: (() -> Unit)? = null
    private val subscriptions = CompositeDisposable()
    var initText = ""
    var isCountdownFinish = false

    init {
        gravity = Gravity.CENTER
        textSize = 14f
        // Captures the text given in XML at construction; the button shows it again once a
        // countdown completes.
        initText = text.toString()
        isEnabled = false

        setTextColor(ContextCompat.getColorStateList(context, R.color.common_color_fetch_verify_code))
        countdownTemplate = context.getString(R.string.common_reacquire)

        background = ContextCompat.getDrawable(context, R.drawable.common_bg_corners_countdown)
    }

    fun countdown() {
        processing = true
        Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(61)
                .subscribe({
                    isEnabled = false
                    val remaining = 60 - it
                    text = String.format(countdownTemplate, remaining)
                }, { }, {
                    // Runs only after all 61 ticks have been shown.
                    text = initText
                    isEnabled = true
                    processing = false
                    isCountdownFinish = true
                    countdownFinish?.invoke()
                })
                .addTo(subscriptions)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Once disposed, a CompositeDisposable disposes anything added later at once, so a
        // countdown started after detach never ticks.
        subscriptions.dispose()
    }

}
