/*
 * Supplies a ViewPager with one full-size, center-cropped image page per banner, loading each
 * cover from its URL and reporting taps to a host callback. instantiateItem builds an image view,
 * adds it to the container and returns that same view as the page key. Because the key is the
 * view, isViewFromObject can compare them directly and destroyItem can remove it by casting back.
 * One placeholder drawable is created per adapter and shared by every page as both the loading and
 * the error image.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback2
import com.torletec.zhuozan.dadaabcstudent.model.Banner
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions

class OralPracticeHomeBannerAdapter(val context: Context,
                                    private val banners: List<Banner>) : PagerAdapter() {
    private val placeHolderDrawable= DrawableLoader.loadDadaPlaceHolder(context)
    /**
     * Set by the host; while null, taps on a page do nothing. Receives the page position and its
     * banner.
     */
    var bannerClickCallback: DadaCallback2<Int, Banner, Unit>? = null
    /**
     * Holds only because instantiateItem returns the view itself as the page key.
     */
    override fun isViewFromObject(view: View, obj: Any) =view == obj

    /**
     * An empty banner list gives zero pages.
     */
    override fun getCount()=banners.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val banner=banners[position]
        val iv = AppCompatImageView(container.context)
        iv.scaleType=ImageView.ScaleType.CENTER_CROP
        // The page view has to be attached to the container here; the pager only gets the key
        // back, not a view to add.
        container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val coverUrl = banner.coverUrl?.realH5Url()
        // images are loaded through the application context
        val appContext = CommonHelper.context
        val options = ImageOptions.Builder()
                .setPlaceholder(placeHolderDrawable)
                .setError(placeHolderDrawable)
                .setBlurRadius(0)
                .setRoundedCorners(false)
                .build()
        // A banner without a cover URL starts no load, so its page stays empty.
        if (coverUrl != null) {
            if (options == null) {
                ImageLoader.load(appContext, coverUrl.realH5Url(), iv)
            } else {
                ImageLoader.load(appContext, coverUrl.realH5Url(), iv, options)
            }
        }

        // Position and banner are captured when the page is built, so a tap reports the values
        // this page was created with.
        iv.setOnClickListener{
            bannerClickCallback?.invoke(position,banner)
        }
        return iv
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The cast holds because every key comes from instantiateItem, which returns the view.
        container.removeView(obj as View)
    }
}
