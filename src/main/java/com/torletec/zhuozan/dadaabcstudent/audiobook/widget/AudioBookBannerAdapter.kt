/*
 * Shows banner ads in a ViewPager, one full-size center-cropped image page per ad, backed by the
 * list given to the constructor. setData refills that list and tells the pager to rebuild its
 * pages. Each page loads the ad's cover with placeholder and error drawables and reports taps to
 * bannerClickCallback, if one is set. The page object is the ImageView itself, so isViewFromObject
 * compares the view with that object and destroyItem removes it from the container.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback2
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.model.Advertisement
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.framwork.image.ImageLoader

class AudioBookBannerAdapter(val context: Context, private val bannerAds: ArrayList<Advertisement>) : PagerAdapter() {
    /**
     * Gets the tapped page's position and its ad. When it is null, taps do nothing.
     */
    var bannerClickCallback: DadaCallback2<Int,Advertisement,Unit>? = null

    /**
     * Clears and refills the constructor's own list rather than a copy, so any caller holding that
     * list sees the new contents as well.
     */
    fun setData(ads: List<Advertisement>) {
        bannerAds.clear()
        bannerAds.addAll(ads)
        notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun getCount(): Int = bannerAds.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val bannerAd = bannerAds[position]
        val imageView = AppCompatImageView(container.context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // When realH5Url gives null, no image is loaded and the page stays blank but still takes
        // clicks.
        bannerAd.coverUrl.realH5Url()?.also { bannerUrl ->
            val errorDrawable = DrawableLoader.loadDadaPlaceHolder(context)
            val placeHolderDrawable = DrawableLoader.loadDadaPlaceHolder(context)
            val options = ImageOptions.Builder()
                .setPlaceholder(placeHolderDrawable)
                .setError(errorDrawable)
                .setBlurRadius(0)
                .setRoundedCorners(false)
                .build()
            ImageLoader.load(CommonHelper.context, bannerUrl.realH5Url(), imageView,options)
        }
        imageView.setOnClickListener {
            // Position and ad are captured when the page is created, so a later setData only
            // reaches the callback once the pager creates the page again.
            bannerClickCallback?.invoke(position,bannerAd)
        }
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Assumes the object is the view returned by instantiateItem.
        container.removeView(`object` as View)
    }

}
