/*
 * A horizontally scrolling strip of topic cards, showing at most three topics. Each card shows the
 * topic name and a blurred cover and opens the topic's thematic screen when tapped. The init block
 * sets up a single horizontal LinearLayout as the scroll view's child. Each call to
 * setupIntroduces rebuilds that layout's cards from scratch and then scrolls back to the start.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.audiobook.thematic.AudioBookThematicActivity
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.model.Topic
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.widget.DensityUtils

/**
 *  绘本推荐布局
 */
class AudioBookRecommendLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HorizontalScrollView(context, attrs, defStyleAttr) {

    /**
     * This is the scroll view's single direct child, and every card is added to it.
     */
    private val contentLayout: LinearLayout = LinearLayout(context)

    init {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        contentLayout.orientation = LinearLayout.HORIZONTAL
        addView(contentLayout)
    }

    fun setupIntroduces(topicList: List<Topic>) {
        // Clearing first means a repeated call replaces the cards instead of adding more.
        contentLayout.removeAllViews()

        // Only the first three topics are shown
        topicList.take(3).forEachIndexed { index, each ->
            val introduceView = LayoutInflater.from(context).inflate(R.layout.audio_book_layout_recommend_item, this, false)
            // The card is inflated with this as parent but attachToRoot false, so the layout
            // params set further down decide its size.
            val contentView = introduceView.findViewById<AppCompatTextView>(R.id.recommendContentView)
            contentView.text = each.topicName

            val imageView = introduceView.findViewById<AppCompatImageView>(R.id.recommendImageView)

            val imageUrl = each.coverUrl.realH5Url()

            // Each card gets its own placeholder and error drawables, both with a 4dp corner
            // radius.
            val placeHolderDrawable = DrawableLoader.loadDadaPlaceHolder(context, cornerRadius = DensityUtils.dpToPx(context, 4f))
            val errorDrawable = DrawableLoader.loadDadaPlaceHolder(context, cornerRadius = DensityUtils.dpToPx(context, 4f))
            // The blur radius is 4dp converted to whole pixels.
            val blurRadius = DensityUtils.dpToPxInt(context, 4)

            val options = ImageOptions.Builder()
                    .setPlaceholder(placeHolderDrawable)
                    .setError(errorDrawable)
                    .setBlurRadius(blurRadius)
                    .setRoundedCorners(false)
                    .build()
            // A null cover URL skips the image load, so the image view keeps whatever the layout
            // gives it.
            imageUrl?.let {
                if (options == null)
                    ImageLoader.load(context, it.realH5Url(), imageView)
                else {
                    ImageLoader.load(context, it.realH5Url(), imageView, options)
                }
            }
            // The tap opens the thematic screen first, then reports the click to Sensors
            // analytics.
            introduceView.setOnClickListener {
                jumpToThematic(each, index)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            // Every card has a fixed width of 151dp, and its height wraps the content.
            val width = DensityUtils.dpToPx(context, 151f).toInt()
            val layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Only the third card gets a 20dp end margin, so the strip ends with no trailing space
            // if there are fewer than three topics.
            layoutParams.marginEnd = DensityUtils.dpToPxInt(context, if (index == 2) 20 else 0)
            // Worked margins: card 0 has start 20dp, card 1 has start 16dp, and card 2 has start
            // 16dp with end 20dp. This gives 16dp gaps between cards and 20dp at the outer edges.
            layoutParams.marginStart = DensityUtils.dpToPxInt(context, if (index == 0) 20 else 16)
            contentLayout.addView(introduceView, layoutParams)
        }
        // The strip scrolls back to the left so new content is shown from its first card.
        scrollTo(0, 0)
    }


    private fun jumpToThematic(topic: Topic, pos: Int) {
        // Only the topic id is passed to the thematic screen.
        AudioBookThematicActivity.navigateToTopic(context, topic.id)
    }


}
