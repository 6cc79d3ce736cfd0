/*
 * Supplies ViewPager pages, one center-cropped, rounded image per ReviewCourseInfo entry, loaded
 * from its pic URL. Each page's ImageView serves as both the page and its key object:
 * instantiateItem adds it to the container and returns it, and destroyItem removes that same view.
 * Tapping a page reports its position to bannerClickCallback.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback2
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.model.ReviewCourseInfo
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions

class BookDetailPagerAdapter(private val context: Context, private val reviewCourseInfo: List<ReviewCourseInfo>) : PagerAdapter() {
    /**
     * Loaded once and shared by every page as the loading placeholder, while the error drawable is
     * loaded anew for each page.
     */
    private val placeHolderDrawable = DrawableLoader.loadDadaPlaceHolder(context)

    /**
     * Set by the host; receives the tapped page index and always an empty string. While it is
     * null, taps do nothing.
     */
    var bannerClickCallback: DadaCallback2<Int, String, Unit>? = null

    override fun isViewFromObject(view: View, obj: Any): Boolean{
        // Equality suffices because instantiateItem returns the page view itself as the key.
        return view == obj
    }

    override fun getCount() = reviewCourseInfo.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = AppCompatImageView(container.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        container.addView(imageView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        reviewCourseInfo[position].apply {
            // pic is nullable, so realH5Url is only called when a picture URL is present.
            ImageLoader.load(pic?.realH5Url(), imageView, ImageOptions.Builder()
                .setPlaceholder(placeHolderDrawable).setError(DrawableLoader.loadDadaPlaceHolder(context))
                .setRoundedCorners(true).build())

        }
        imageView.setOnClickListener {
            bannerClickCallback?.invoke(position, "")
        }
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The cast holds because instantiateItem only ever returns the ImageView it added.
        container.removeView(obj as View)
    }
}
