/*
 * Lists thematic lessons for one series, taken from the bookTypeId and bookTypeName extras. The
 * list is narrowed by series and level filters and loaded ten rows per page. The activity asks the
 * presenter for filter conditions and for the first page. The presenter answers through
 * showConditions, showCategory for page 1, appendLessons for later pages, clearLessons and
 * showError. pageNumber holds the next page to request: loadFirstPage resets it to 1, showCategory
 * sets it to 2 and each appendLessons call advances it. Choosing a filter replaces title or level
 * and reloads from page 1, and a collection-changed event updates the matching row in place.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.model.Condition
import com.torletec.zhuozan.dadaabcstudent.model.ThematicCategory
import com.torletec.zhuozan.dadaabcstudent.model.ThematicLesson
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference
import com.torletec.zhuozan.dadaabcstudent.reservation.aop.ReservationTracker
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicCollectActivity
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicCourseActivity
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.loadmore.ThematicBaseAdapter
import com.torletec.zhuozan.dadaabcstudent.reservation.model.ConditionFilterItem
import com.torletec.zhuozan.dadaabcstudent.reservation.model.ConditionWrapper
import com.torletec.zhuozan.dadaabcstudent.reservation.widget.FilterTextView
import com.torletec.zhuozan.dadaabcstudent.reservation.widget.ThematicFilterView
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.PlaceholderLayout
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import com.torletec.zhuozan.recyclerview.OnLoadMoreListener
import org.aspectj.lang.JoinPoint
import javax.inject.Inject

/**
 * Thematic courses of one series, filtered by series and level, in pages; the menu opens my
 * thematic courses and my collection.
 */
@Route(path = "/reservation/thematicLists")
class ThematicListActivity : BaseActivity(), Injectable, ThematicListContract.View {

    @Inject
    lateinit var presenter: ThematicListContract.Presenter

    @Inject
    lateinit var model: PropertyPreference

    private val adapter = ThematicBaseAdapter()
    /**
     * This is the next page to request, counted from 1.
     */
    private var pageNumber = 1
    private var titles: List<Condition> = emptyList()
    private var levels: List<Condition> = emptyList()
    /**
     * title and level are the current series and level filters. title starts from the intent, and
     * showConditions replaces both.
     */
    private var title: Condition = Condition.defaultTitle
    private var level: Condition = Condition.defaultLevel

    /**
     * These views are found lazily, so they must not be touched before setContentView; otherwise
     * the !! fails.
     */
    private val seriesFilterView by lazy { findViewById<FilterTextView>(R.id.seriesFilterView)!! }
    private val levelFilterView by lazy { findViewById<FilterTextView>(R.id.levelFilterView)!! }
    private val filterView by lazy { findViewById<ThematicFilterView>(R.id.thematicFilterView)!! }
    private val placeholderLayout by lazy { findViewById<PlaceholderLayout>(R.id.thematicPlaceholderLayout)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reservation_activity_thematic_list)
        intent.getStringExtra("bookTypeName")?.let { setTitle(it) }
        // This defaults to 0 when the extra is missing.
        val bookTypeId = intent.getIntExtra("bookTypeId", 0)
        // The series is built from the intent so the first page request filters by this series
        // before any conditions arrive.
        title = Condition(bookTypeId, intent.getStringExtra("bookTypeName"))
        setupMenuView()
        setupList()
        seriesFilterView.setOnClickListener { toggleFilter(seriesFilterView, titles, title) { selectTitle(it) } }
        levelFilterView.setOnClickListener { toggleFilter(levelFilterView, levels, level) { selectLevel(it) } }
        filterView.hideCallback = {
            seriesFilterView.closeStatus()
            levelFilterView.closeStatus()
        }
        // Conditions and the first page are requested back to back. The first page therefore uses
        // the intent's series and the default level, whatever showConditions later sets.
        presenter.selectConditions(bookTypeId)
        loadFirstPage()
        // This updates the collection state of a row changed on another screen. A missing extra
        // gives id 0 and status false.
        DadaEventHelper.register(this, "action_thematic_collection_changed") {
            adapter.updateCollection(it.getIntExtra("key_thematic_collection", 0), it.getBooleanExtra("key_thematic_collection_status", false))
        }
    }

    fun setupMenuView() {
        val menuLayout = findViewById<View>(R.id.thematicMenuLayout)!!
        findViewById<AppCompatImageView>(R.id.thematicMenuMoreView)!!.setOnClickListener {
            // The More button shows or hides the menu. Each menu entry hides the menu again before
            // starting its screen.
            menuLayout.visibility = if (menuLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        findViewById<AppCompatTextView>(R.id.thematicMenuCollectionView)!!.setOnClickListener {
            menuLayout.visibility = View.GONE
            startActivity(Intent(this, ThematicCollectActivity::class.java))
        }
        findViewById<AppCompatTextView>(R.id.thematicMenuLearnListView)!!.setOnClickListener {
            menuLayout.visibility = View.GONE
            startActivity(Intent(this, ThematicCourseActivity::class.java))
        }
    }

    private fun setupList() {
        findViewById<RecyclerView>(R.id.thematicRecyclerView)!!.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        adapter.loadMoreListener = object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Requests the page pageNumber currently holds; for example, after page 1 is shown
                // it asks for 2, and after one append it asks for 3.
                presenter.getMoreCourses(title.itemId, level.itemId, pageNumber, PAGE_SIZE)
            }
        }
        adapter.setOnItemClickListener { _, _, item ->
            DaDaRouter.navigation("/reservation/chooseBook", this) {
                withInt("courseCategoryId", item.courseCategoryId)
            }.subscribe({}, Throwable::printStackTrace)
        }
    }

    private fun loadFirstPage() {
        pageNumber = 1
        presenter.getMoreCourses(title.itemId, level.itemId, pageNumber, PAGE_SIZE)
    }

    private fun toggleFilter(filterTextView: FilterTextView, conditions: List<Condition>, selected: Condition,
                             onSelect: (Condition) -> Unit) {
        // Before the conditions arrive, the option list is empty and a tap does nothing.
        if (conditions.isEmpty()) {
            return
        }
        filterView.contentView.setItems(conditions.map { ConditionFilterItem(it) },
                conditions.indexOfFirst { it.itemId == selected.itemId }) {
            filterView.hide()
            onSelect(conditions[it])
        }
        // openStatus runs only when the panel is about to open. If the panel is already open,
        // toggleVisible hides it and hideCallback resets both filter views.
        if (!filterView.isShown) {
            filterTextView.openStatus()
        }
        filterView.toggleVisible()
    }

    private fun selectTitle(condition: Condition) {
        title = condition
        seriesFilterView.selectCondition(ConditionFilterItem(condition))
        seriesFilterView.closeStatus()
        // A null name is sent to the tracker as an empty string.
        ReservationTracker.classification(condition.name ?: "")
        loadFirstPage()
    }

    private fun selectLevel(condition: Condition) {
        level = condition
        levelFilterView.selectCondition(ConditionFilterItem(condition))
        levelFilterView.closeStatus()
        ReservationTracker.level(condition.name ?: "")
        loadFirstPage()
    }

    override fun clearLessons() {
        // The presenter can empty the list, for example before a new first page arrives.
        adapter.data = emptyList()
    }

    override fun showCategory(category: ThematicCategory?) {
        // The placeholder is hidden first, so leftover empty or error states never cover new rows.
        placeholderLayout.hide()
        val lessons = category?.courseCategories.orEmpty()
        // A null category or one with no lessons shows the empty state and returns before the
        // adapter or pageNumber change.
        if (lessons.isEmpty()) {
            placeholderLayout.showEmpty()
            return
        }
        adapter.total = category?.total ?: 0
        adapter.data = lessons
        // Load-more stays on only while the total exceeds the rows loaded. For example, a total of
        // 25 with 10 rows keeps it on, but a total of 8 with 8 rows turns it off.
        adapter.isLoadMoreEnabled = adapter.total > lessons.size
        // Page 1 is now shown, so the next request is page 2.
        pageNumber = 2
    }

    override fun appendLessons(lessons: List<ThematicLesson>) {
        adapter.addData(lessons)
        // pageNumber advances only after rows arrive, so a failed load-more retries the same page.
        pageNumber++
    }

    override fun showConditions(conditions: ConditionWrapper) {
        titles = conditions.titles.orEmpty()
        levels = conditions.levels.orEmpty()
        title = conditions.title
        // Both filters take the presenter's values, replacing the series that was built from the
        // intent.
        level = conditions.level
        seriesFilterView.selectCondition(ConditionFilterItem(title))
        seriesFilterView.closeStatus()
        levelFilterView.selectCondition(ConditionFilterItem(level))
        levelFilterView.closeStatus()
    }

    override fun showError(e: RpcHttpException?) {
        // Retrying always restarts from page 1 with the current filters.
        placeholderLayout.showError { loadFirstPage() }
    }

    companion object {
        /**
         * Sent with every request. With 10 rows per page, a total of 25 takes pages 1 to 3.
         */
        private const val PAGE_SIZE = 10

        // Bodies of the menu click-listener calls in setupMenuView, run by the tracking closures.
        @JvmStatic
        fun setClickListener(activity: ThematicListActivity, view: AppCompatImageView, listener: View.OnClickListener, joinPoint: JoinPoint) {
            // The view gets the listener it is given, unchanged.
            view.setOnClickListener(listener)
        }

        @JvmStatic
        fun setClickListener(activity: ThematicListActivity, view: AppCompatTextView, listener: View.OnClickListener, joinPoint: JoinPoint) {
            view.setOnClickListener(listener)
        }

        @JvmStatic
        fun setAltClickListener(activity: ThematicListActivity, view: AppCompatTextView, listener: View.OnClickListener, joinPoint: JoinPoint) {
            view.setOnClickListener(listener)
        }
    }
}
