/*
 * Shows the recording animation for the follow-read screen by reacting to OralState changes. A
 * CirqueDrawable serves as this view's background, and the inflated layout supplies the
 * imageRecord child. Entering RECORD starts the drawable and plays the start animation on
 * imageRecord. Any other state stops the drawable, hides its ring and resets its progress to 0.
 * The stop animation plays only when the previous state was RECORD.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralState
import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralStateObserver
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.CirqueDrawable
import com.torletec.zhuozan.widget.DensityUtils
import kotlinx.android.synthetic.main.oral_view_record_sound.view.imageRecord

/**
 * 跟读界面录音动画.
 */
class OralRecordSoundView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), OralStateObserver {
    /**
     * Asset path given to imageRecord each time RECORD is entered; it starts at the companion
     * default.
     */
    private var recordStartAnimJson: String = DEFAULT_RECORD_START_ANIM_JSON
    private var recordStopAnimJson: String = DEFAULT_RECORD_STOP_ANIM_JSON

    /**
     * Built with the accent colour, a 2dp width converted to px, and a gray colour; the ring is
     * hidden at construction, so nothing shows before recording.
     */
    private val cirqueDrawable = CirqueDrawable(DensityUtils.getColor(context, R.color.common_colorAccent),
            DensityUtils.dp2px(context, 2f), true,
            DensityUtils.getColor(context, R.color.common_dada_gray_2)).apply {
        setRingVisible(false)
    }

    init {
        // Inflates into this view so the synthetic imageRecord lookup in onStateChanged finds the
        // child.
        inflate(context, R.layout.oral_view_record_sound, this)
        background = cirqueDrawable
    }

    override fun onStateChanged(previousState: OralState, currentState: OralState) {
        if (OralState.RECORD == currentState) {
            // 动画
            cirqueDrawable.start()
            imageRecord.setAnimation(recordStartAnimJson)
            imageRecord.playAnimation()
        } else {
            // hide progress
            hideProgress()
            // Clears progress so the next RECORD starts from an empty ring.
            cirqueDrawable.progress = 0f
            // Only the RECORD-to-other transition plays the stop animation, so consecutive
            // non-record states leave the image untouched.
            if (previousState == OralState.RECORD) {
                imageRecord.setAnimation(recordStopAnimJson)
                imageRecord.playAnimation()
            }
        }
    }

    companion object {
        private const val DEFAULT_RECORD_START_ANIM_JSON = "lottie/follow_read_record_normal.json"
        private const val DEFAULT_RECORD_STOP_ANIM_JSON = "lottie/follow_read_record_ing.json"
    }

    /**
     * Public so callers can stop and hide the ring without a state change.
     */
    fun hideProgress() {
        cirqueDrawable.stop()
        cirqueDrawable.setRingVisible(false)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the drawable when the view leaves the window, matching the stop in hideProgress.
        cirqueDrawable.stop()
    }
}
