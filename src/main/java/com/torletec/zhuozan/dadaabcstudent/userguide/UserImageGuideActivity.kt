/*
 * Shows a three-page image onboarding pager whose last page carries a start button into
 * MainActivity. onCreate sets the layout, and readCollectionTopicSuccess attaches
 * UserGuidePagerAdapter, which inflates each page itself rather than using fragments. Each page
 * gets its background through ImageLoader and its text from the guide string arrays, matched by
 * position. instantiateItem returns the page view as its key, which is why isViewFromObject
 * compares by equality and destroyItem removes that same object.
 */
package com.torletec.zhuozan.dadaabcstudent.userguide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.ActivityHolder
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.main.MainActivity
import com.torletec.zhuozan.framwork.image.ImageLoader
import kotlinx.android.synthetic.main.activity_user_guide.*

class UserImageGuideActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_guide)
        readCollectionTopicSuccess()
    }

    override fun onStart() {
        super.setSplash(true)
        super.onStart()
    }

    private fun readCollectionTopicSuccess() {

        val images = arrayListOf(R.mipmap.guide_bg_1, R.mipmap.guide_bg_2, R.mipmap.guide_bg_3)
        val pagerAdapter = UserGuidePagerAdapter(this, images)
        userGuideViewpager.offscreenPageLimit = images.size
        userGuideViewpager.adapter = pagerAdapter
        userGuideIndicator.setViewPager(userGuideViewpager)
    }

    override fun onDestroy() {
        // Pauses the ImageLoader requests tied to this activity before the base teardown runs.
        ImageLoader.pauseRequests(this)
        super.onDestroy()
    }

    // titles and contents default to the guide resource arrays, read once at construction; each
    // must hold at least images.size entries, since instantiateItem indexes them by position.
    class UserGuidePagerAdapter(
        private val context: Context,
        private val images: List<Int>,
        private val titles: Array<String> = context.resources.getStringArray(R.array.guideTitles),
        private val contents: Array<String> = context.resources.getStringArray(R.array.guideContents)) :
        PagerAdapter() {

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        override fun getCount(): Int = images.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            // Inflated with attachToRoot false, so the container only supplies layout params; the
            // explicit addView below is what puts the page into the pager.
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_user_guide, container, false) as ConstraintLayout

            //设置背景
            ImageLoader.loadResource(images[position], view.findViewById<AppCompatImageView>(R.id.usrGuideImageView))
            //主题
            view.findViewById<AppCompatTextView>(R.id.userGuideSlogan)!!.text = titles[position]
            view.findViewById<AppCompatTextView>(R.id.userGuideContent)!!.text = contents[position]

            // Only the last page wires the button: with 3 images, count - 1 is 2, so only position
            // 2 gets it.
            if (position == count - 1) {
                view.findViewById<AppCompatButton>(R.id.userGuideStart)!!.visibility = View.VISIBLE
                view.findViewById<AppCompatButton>(R.id.userGuideStart)!!.setOnClickListener {
                    context.startActivity(
                        Intent(
                            context,
                            MainActivity::class.java
                        )
                    )
                    // After MainActivity is launched, finishes whatever ActivityHolder reports as
                    // the top activity; a null result skips the finish.
                    ActivityHolder.TopActivityProvider.getTopActivity()?.finish()
                }
            }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

    }
}
