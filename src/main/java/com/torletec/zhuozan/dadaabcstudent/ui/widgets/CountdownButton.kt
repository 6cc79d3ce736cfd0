/*
 * Turns a button into a sixty-second countdown: while it runs, the button is disabled and shows
 * the remaining seconds in a formatted string resource. When it ends, the original text comes
 * back, the button is enabled, processing is cleared and the optional callback runs. countdown()
 * drives this from a main-thread Rx interval whose subscription sits in a composite disposable,
 * which is disposed on detach.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.appcompat.widget.AppCompatButton
import android.util.AttributeSet
import android.view.Gravity
import com.torletec.zhuozan.dadaabcstudent.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit

class CountdownButton
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : AppCompatButton(context, attrs, defStyleAttr) {

    private val countdownTemplate = context.getString(R.string.reacquire)

    private val subscriptions = CompositeDisposable()
    var countdownFinish: (() -> Unit)? = null

    var processing: Boolean = false // 倒计时进行中（这期间Button不可点击，要在cancel倒计时按钮时flase)

    var initText = ""

    init {
        gravity = Gravity.CENTER
        textSize = 14f
        // Captures the text set from XML attributes so completion can restore it.
        initText = text.toString()
        // Starts disabled; only a completed countdown re-enables it here.
        isEnabled = false
        setTextColor(ContextCompat.getColorStateList(context, R.color.color_fetch_verify_code))
        background = ContextCompat.getDrawable(context, R.drawable.bg_corners_countdown)
    }

    fun countdown() {
        processing = true
        // take(61) emits 0..60 a second apart, so the label runs from 60 (first tick, after one
        // second) down to 0, then completes about 61 seconds in.
        Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(61)
                .subscribe(
                        {
                            isEnabled = false
                            text = String.format(countdownTemplate, 60 - it)
                        },
                        {
                            // Errors are passed to the AspectJ advice woven into this lambda
                        },
                        {
                            text = initText
                            isEnabled = true // 倒计时结束，Button可点击
                            processing = false
                            countdownFinish?.invoke()
                        }
                )
                .addTo(subscriptions)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing ends a running countdown, so its completion block and countdownFinish do not
        // run.
        subscriptions.dispose()
    }
}
