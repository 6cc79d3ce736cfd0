/*
 * Shows one full-size, center-cropped image page per ad in the given list and loads each ad's
 * image with a shared placeholder that also serves as the error image. Each page view is added to
 * the container in instantiateItem and returned as the page key. That is why isViewFromObject
 * compares the view with the key and destroyItem removes the same view. Taps on a page pass that
 * page's position and ad to bannerClickCallback.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback2
import com.torletec.zhuozan.dadaabcstudent.model.Ad
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions

class HomeBannerAdapter(
    val context: Context,
    private val bannerAds: List<Ad>
) : PagerAdapter() {

    private val placeHolderDrawable = DrawableLoader.loadDadaPlaceHolder(context)

    /**
     * Read at tap time rather than when the page is built, so a callback assigned after pages
     * exist still applies; while null, taps do nothing.
     */
    var bannerClickCallback: DadaCallback2<Int, Ad, Unit>? = null

    /**
     * The key returned by instantiateItem is the page view itself, so a direct comparison
     * identifies the page.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun getCount(): Int = bannerAds.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val ad = bannerAds[position]
        val imageView = AppCompatImageView(container.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val imageUrl = ad.imageUrl.realH5Url()
        val options = ImageOptions.Builder()
            .setPlaceholder(placeHolderDrawable)
            .setError(placeHolderDrawable)
            .setBlurRadius(0)
            .setRoundedCorners(false)
            .build()
        // When the converted URL is null, no load starts, so the view gets neither the image nor
        // the placeholder.
        if (imageUrl != null) {
            ImageLoader.load(CommonHelper.context, imageUrl.realH5Url(), imageView, options)
        }
        imageView.setOnClickListener {
            // position and ad are captured per page, so each listener reports the ad it was built
            // for.
            bannerClickCallback?.invoke(position, ad)
        }
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast holds because instantiateItem returns the page view as the key.
        container.removeView(`object` as View)
    }
}
