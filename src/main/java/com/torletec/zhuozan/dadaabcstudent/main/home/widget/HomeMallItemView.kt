/*
 * Fills one home-page mall tile from a HomeMallItem. The cover image is loaded with the same
 * 8dp-corner placeholder shown while loading and on failure. The cover is then sized to a square,
 * and the title is set to the same width, both taken from calculateItemWidth. setupMall looks up
 * its children by id, so the layout holding homeMallCoverView and homeMallTitleView must already
 * be inflated into this view.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.format.loadImage
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.model.HomeMallItem
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.widget.DensityUtils

class HomeMallItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    fun setupMall(item: HomeMallItem) {
        findViewById<AppCompatImageView>(R.id.homeMallCoverView)?.loadImage(item.coverUrl.realH5Url(),
                onLoadFailure = DrawableLoader.loadDadaPlaceHolder(context, cornerRadius = DensityUtils.dpToPxFloat(context, 8f)),
                placeholder = DrawableLoader.loadDadaPlaceHolder(context, cornerRadius = DensityUtils.dpToPxFloat(context, 8f)),
                blurRadius = DensityUtils.dpToPx(context, 8),
                isRoundedCorners = false)
        // This lookup has no null check, so the cover view must exist and already have layout
        // params by the time setupMall runs.
        findViewById<AppCompatImageView>(R.id.homeMallCoverView).apply {
            // Width and height get the same value, which keeps the cover square; the value is
            // recomputed from the current screen width on each call.
            layoutParams.width = calculateItemWidth()
            layoutParams.height = calculateItemWidth()
        }
        findViewById<AppCompatTextView>(R.id.homeMallTitleView)?.width = calculateItemWidth()
        findViewById<AppCompatTextView>(R.id.homeMallTitleView)?.text = item.name
    }

    // Three items across the screen width, less 64dp of spacing
    private fun calculateItemWidth(): Int {
        // Integer division drops any remainder: with a 1080px screen at density 3, 64dp is 192px,
        // so each item is (1080 - 192) / 3 = 296px.
        return (DensityUtils.screenWidth(context) - DensityUtils.dpToPx(context, 64)) / 3
    }
}
