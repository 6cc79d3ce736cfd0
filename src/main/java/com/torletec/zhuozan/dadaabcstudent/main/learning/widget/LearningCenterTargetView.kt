/*
 * Shows a learning target card inside a header layout. bindData hides the whole view for null
 * data. Otherwise it switches between an empty prompt and a content area, depending on validate().
 * A valid target shows a goods image loaded with lazily built placeholder options, a name, a
 * colored coin cost and a percentage progress bar. The replace button and the empty view's action
 * share one click listener, which passes the target's jumpUrl to ActivityHolder.
 */
package com.torletec.zhuozan.dadaabcstudent.main.learning.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.ActivityHolder
import com.torletec.zhuozan.dadaabcstudent.common.format.realImageUrl
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.dadaabcstudent.common.utils.SpannableStringTransaction
import com.torletec.zhuozan.dadaabcstudent.model.LearningCenterStudyTarget
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.PlaceholderDrawable as DaDaPlaceholderDrawable
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions as ImageLoaderConfig
import com.torletec.zhuozan.framwork.util.setGone
import com.torletec.zhuozan.framwork.util.setVisible
import kotlinx.android.synthetic.main.layout_learning_target.view.*

class LearningCenterTargetView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LearningCenterHeadLayout(context, attrs, defStyleAttr) {

    // One drawable fills both the placeholder and error slots of the image options, and it is
    // created only when the first image is loaded.
    private val placeholderDrawable: DaDaPlaceholderDrawable by lazy {
        DrawableLoader.loadDadaPlaceHolder(context)
    }

    private val imageConfig by lazy {
        ImageLoaderConfig.Builder()
                .setPlaceholder(placeholderDrawable)
                .setError(placeholderDrawable)
                .build()
    }

    // Inflates the target layout into this view itself, so the synthetic view references used by
    // bindData resolve only after this block runs.
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_learning_target, this)
    }

    fun bindData(data: LearningCenterStudyTarget?) {
        // A null target hides the view and skips all binding; a non-null one makes it visible
        // again, so the same view can be rebound.
        setGone(data == null)
        if (data != null) {
            val isEmptyStudyTarget = !data.validate()
            showEmpty(isEmptyStudyTarget)
            setTitle(data.title)
            val onClickListener = View.OnClickListener {
                ActivityHolder.interceptJumpIfNeedMiniProgram(data.data.jumpUrl)
            }
            if (data.validate()) {
                val ivTarget = imgLearningTarget
                val goodsPicture = data.data.goodsPicture
                val config = imageConfig
                val appContext = CommonHelper.context
                if (goodsPicture != null) {
                    if (config == null) {
                        ImageLoader.load(appContext, goodsPicture.realImageUrl(), ivTarget)
                    } else {
                        ImageLoader.load(appContext, goodsPicture.realImageUrl(), ivTarget, config)
                    }
                }
                val tvTargetName = tvLearningTargetName
                tvTargetName.text = data.data.goodsName
                val goodsCost = data.data.goodsCost
                // A missing cost is shown as "0" (null becomes "0", while "120" stays as it is),
                // and the text is always colored with the primary color.
                val tvGoldCoins = goodsCost ?: "0"
                SpannableStringTransaction(tvLearningTargetGoldCoin)
                        .appendText(tvGoldCoins, SpannableStringTransaction.createColorSpan(DensityUtils.getColor(context, R.color.colorPrimary)))
                        .commit()
                setTargetProgress(data.data.targetFinishRate)

                btnLearningTargetReplace.setOnClickListener(onClickListener)

            }else{
                 emptyView.setEventViewClick(onClickListener)
            }
        }
    }

    // Exactly one of the empty view and the content layout is visible; the empty message and
    // button texts are bound only when the empty view is shown.
    private fun showEmpty(isEmpty: Boolean) {
        emptyView.setVisible(isEmpty)
        layoutLearningTargetContent.setVisible(!isEmpty)
        if (isEmpty) {
            emptyView.bindText(R.string.learning_target_empty_msg, R.string.learning_target_setup)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setTargetProgress(progress: Int) {
        // An animated progress change needs API 24 (N), so older devices set the value directly.
        // The label shows the raw value, so 45 becomes "45%".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBarLearningTarget.setProgress(progress, true)
        } else {
            progressBarLearningTarget.progress = progress
        }
        tvLearningTargetProgress.text = "$progress%"
    }
}
