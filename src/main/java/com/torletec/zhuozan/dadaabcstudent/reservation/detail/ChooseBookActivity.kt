/*
 * Shows one course package, found by its category id. On create and on every pull to refresh, the
 * presenter is asked for the course info. The view then fills the cover, names, introduction and
 * chapter grid. Only after that, and only when the info carries a review id, does it ask for the
 * review lessons. The review carousel is rebuilt on each answer and opens a tapped review as a web
 * page.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.model.CourseInfo
import com.torletec.zhuozan.dadaabcstudent.model.ReviewCourse
import com.torletec.zhuozan.dadaabcstudent.reservation.R
import com.torletec.zhuozan.dadaabcstudent.reservation.widget.BookDetailPagerAdapter
import com.torletec.zhuozan.dadaabcstudent.reservation.widget.ChoosebookDetailFlex
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.framwork.image.ImageLoader
import javax.inject.Inject

/**
 * A thematic course package: its chapters with their booked or passed state, and a carousel of
 * review lessons that open as web pages.
 */
@Route(path = "/reservation/chooseBook")
class ChooseBookActivity : BaseActivity(), Injectable, ChooseBookContract.View {

    @Inject
    lateinit var presenter: ChooseBookPresenter

    /**
     * Read once from the launching intent and reused by every refresh; it is 0 when the extra is
     * missing.
     */
    private var courseCategoryId = 0

    /**
     * Looked up lazily, so the view is first touched after setContentView in onCreate.
     */
    private val refreshLayout: SwipeRefreshLayout by lazy { findViewById<SwipeRefreshLayout>(R.id.chooseBookRefreshLayout)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reservation_activity_choose_book)
        courseCategoryId = intent.getIntExtra("courseCategoryId", 0)
        // A pull re-requests the same category id that was read at creation.
        refreshLayout.setOnRefreshListener { presenter.getCourseInfo(courseCategoryId) }
        presenter.getCourseInfo(courseCategoryId)
    }

    override fun setRefresh(active: Boolean) {
        refreshLayout.isRefreshing = active
    }

    override fun showCourseInfo(courseInfo: CourseInfo?) {
        // A null answer leaves whatever was shown before.
        courseInfo ?: return
        title = courseInfo.nameCn
        courseInfo.pic?.let { ImageLoader.load(it.realH5Url(), findViewById<ImageView>(R.id.bookCoverImageView)!!) }
        findViewById<TextView>(R.id.bookNameCnTextView)!!.text = courseInfo.nameCn
        findViewById<TextView>(R.id.bookNameEnTextView)!!.text = courseInfo.nameEn
        findViewById<TextView>(R.id.bookIntroductionTextView)!!.text = courseInfo.introduction
        findViewById<ChoosebookDetailFlex>(R.id.chapterFlexLayout)!!.setCourseList(courseInfo.courseList, -1)
        // A null or empty review id skips the request, so showReviewCourse is not reached and the
        // carousel stays as it was.
        courseInfo.reviewEncryptId?.takeIf { it.isNotEmpty() }?.let { presenter.getReviewCourse(it) }
    }

    override fun showReviewCourse(reviewCourse: ReviewCourse) {
        val reviews = reviewCourse.list.orEmpty()
        val pager = findViewById<ViewPager>(R.id.reviewViewPager)!!
        // An empty review list hides the carousel rather than showing an empty pager.
        pager.visibility = if (reviews.isEmpty()) View.GONE else View.VISIBLE
        pager.adapter = BookDetailPagerAdapter(this, reviews).apply {
            // The tapped position indexes the same reviews list the adapter was built with; a
            // review without a url does nothing.
            bannerClickCallback = { position, _ ->
                reviews[position].url?.let { DaDaRouter.navigationToH5(this@ChooseBookActivity, it.realH5Url(), reviews[position].title) }
            }
        }
    }
}
