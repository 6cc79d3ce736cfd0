/*
 * A ConstraintLayout that shows one oral practice item: a page index, the English and Chinese
 * text, and four stat numbers. It acts as its own LifecycleOwner so it can register for broadcast
 * events while attached. setData stores the item, its position, the count and the mode, then
 * rebuilds every text view. onAttachedToWindow moves the lifecycle to CREATED and registers two
 * handlers that call setData again; onDetachedFromWindow moves it to DESTROYED. The handlers
 * compare against the stored position and item, so setData must run first for them to do anything.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.widgets

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.common.utils.SpannableStringTransaction
import com.torletec.zhuozan.dadaabcstudent.model.VoicePractise
import com.torletec.zhuozan.dadaabcstudent.oral.R
import kotlinx.android.synthetic.main.oral_layout_detail_voice.view.*

class OralDetailPageItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), LifecycleOwner {

    init {
        // Inflating here makes the synthetic view references used in setData resolve to children
        // of this item.
        inflate(context, R.layout.oral_layout_detail_voice, this)
    }

    // Last item passed to setData; while it is null the type-change handler does nothing.
    private var voicePractise: VoicePractise? = null
    // Zero-based index, shown as position + 1 and matched against the position carried by change
    // events.
    private var position: Int = 0
    private var count: Int = 0
    // True selects the English-to-Chinese text layout and the plain stat fields; false selects the
    // cn-prefixed fields.
    private var isModeEnToCn: Boolean = true

    private val colorBlack1: Int = ContextCompat.getColor(context, R.color.common_dada_black_1)
    private val colorYellow: Int = ContextCompat.getColor(context, R.color.common_dada_yellow_5)
    private val colorAccent: Int = ContextCompat.getColor(context, R.color.common_colorAccent)
    // Its state is driven only by attach and detach, not by any Activity.
    private val mLifecycleRegistry = LifecycleRegistry(this)

    fun setData(position: Int, count: Int, voicePractise: VoicePractise, isModeEnToCn: Boolean) {
        this.position = position
        this.count = count
        this.voicePractise = voicePractise
        this.isModeEnToCn = isModeEnToCn
        // For example, position 2 with count 10 renders "3 / 10", with only "3" colored black.
        tvPageIndex.also {
            SpannableStringTransaction(it)
                .appendText((position + 1).toString(), SpannableStringTransaction.createTypeFaceSpan(), SpannableStringTransaction.createColorSpan(colorBlack1))
                .appendText(" / $count", SpannableStringTransaction.createTypeFaceSpan())
                .commit()
        }

        // In this mode colored text wins over the plain sound text. In the other mode, when
        // colorText is null, the Chinese words move to the top view and the bottom view is
        // cleared.
        if (isModeEnToCn) {
            tvEnContent.text = voicePractise.colorText ?: voicePractise.soundTxt
            tvCnContent.text = voicePractise.chineseWords
        } else {
            if (voicePractise.colorText != null) {
                tvEnContent.text = voicePractise.colorText
                tvCnContent.text = voicePractise.chineseWords
            } else {
                tvEnContent.text = voicePractise.chineseWords
                tvCnContent.text = ""
            }
        }

        // Each stat reads the field that matches the current mode, so the two modes keep separate
        // scores, coins and counts.
        val maxScore = if (isModeEnToCn) voicePractise.highestScore else voicePractise.cnHighestScore
        val currentScore = if (isModeEnToCn) voicePractise.currentScore else voicePractise.cnCurrentScore
        val getGold = if (isModeEnToCn) voicePractise.goldCoin else voicePractise.cnGoldCoin
        val todayCount = if (isModeEnToCn) voicePractise.recordTimes else voicePractise.cnRecordTimes

        // Numbers are only colored once the item has been recorded at least once
        fun createColorSpan(colorId: Int): ForegroundColorSpan? = if (todayCount != 0) SpannableStringTransaction.createColorSpan(colorId) else null

        // Each stat cell is the number on the first line and its label at half size on the next.
        tvMaxScore.also {
            SpannableStringTransaction(it).apply {
                appendText("$maxScore", SpannableStringTransaction.createTypeFaceSpan(), createColorSpan(colorYellow))
                newLine()
                appendText(context.getString(R.string.oral_highest_score), SpannableStringTransaction.createSizeSpan(0.5f))
            }.commit()
        }

        tvCurrentScore.also {
            SpannableStringTransaction(it).apply {
                appendText("$currentScore", SpannableStringTransaction.createTypeFaceSpan(), createColorSpan(colorAccent))
                newLine()
                appendText(context.getString(R.string.oral_this_time), SpannableStringTransaction.createSizeSpan(0.5f))
            }.commit()
        }

        tvGold.also {
            SpannableStringTransaction(it).apply {
                appendText("$getGold", SpannableStringTransaction.createTypeFaceSpan(), createColorSpan(colorAccent))
                newLine()
                appendText(context.getString(R.string.oral_get_gold_coin), SpannableStringTransaction.createSizeSpan(0.5f))
            }.commit()
        }

        tvDayCount.also {
            SpannableStringTransaction(it).apply {
                appendText("$todayCount", SpannableStringTransaction.createTypeFaceSpan(), createColorSpan(colorAccent))
                newLine()
                appendText(context.getString(R.string.oral_practice_time), SpannableStringTransaction.createSizeSpan(0.5f))
            }.commit()
        }

    }

    override fun getLifecycle(): Lifecycle {
        return mLifecycleRegistry
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mLifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mLifecycleRegistry.currentState = Lifecycle.State.CREATED

        // Acts only when the event's position equals this item's. A missing extra gives -1, which
        // the inner check rejects. A missing mode extra defaults to English-to-Chinese.
        DadaEventHelper.register(this, "action_on_practice_change") { intent ->
            val position = intent.getIntExtra("key_practice_position", -1)
            if (this.position == position) {
                val remark = intent.getParcelableExtra<VoicePractise>(VoicePractise::class.java.simpleName)
                if (remark != null) {
                    val change = intent.getBooleanExtra("key_practice_change_type", true)
                    if (-1 != this.position) {
                        setData(position, this.count, remark, change)
                    }
                }
            }
        }
        // Clearing colorText changes the stored item object itself, so the text falls back to
        // soundTxt or the Chinese words. setData runs only when the mode actually differs.
        DadaEventHelper.register(this, "action_on_oral_type_change") { intent ->
            voicePractise?.also {
                val type = intent.getBooleanExtra("key_practice_change_type", isModeEnToCn)
                if (type != isModeEnToCn) {
                    it.colorText = null
                    setData(this.position, this.count, it, type)
                }
            }
        }
    }
}
