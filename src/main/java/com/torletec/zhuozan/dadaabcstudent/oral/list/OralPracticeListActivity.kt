/*
 * Shows a two-column grid of oral practice entries for one of three list types read from the
 * launch intent, and pages through them with the injected presenter. onCreate builds the grid and
 * adapter, then initByType resets paging, requests page 1 and installs the load-more action for
 * that type. The presenter answers through readData, showPageIndexOutOfTotal, showPageLoadError
 * and showError; the out-of-total and page-load-error callbacks step pageIndex back so the same
 * page is asked for again. Tapping a teaching material or course opens this same route one level
 * deeper, while tapping a unit opens the detail screen and flags the list to reload on return.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.list

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.oral.detail.getIntentValue
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.PlaceholderLayout
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.dadaabcstudent.oral.aop.OralTracker
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.dadaabcstudent.router.OralPracticeListType
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.recyclerview.decoration.GridSpacingDecoration
import com.torletec.zhuozan.recyclerview.holder.ItemHolder
import com.torletec.zhuozan.recyclerview.listener.OnItemClickListener
import io.reactivex.functions.Consumer
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

/**
 * handleItemClick navigates to this same path, so each drill-down level is a new instance of this
 * activity.
 */
@Route(path = "/evaluate/oralPracticeList")
class OralPracticeListActivity : BaseActivity(), Injectable, OralPracticeListContract.View {

    private var adapter: OralPracticeListAdapter? = null

    @Inject
    lateinit var presenter: OralPracticeListContract.Presenter

    /**
     * Read by the click listener when a tap happens, so clicks always use the type set by the
     * latest initByType.
     */
    var type: OralPracticeListType = OralPracticeListType.TEACHING_MATERIAL
        private set

    /**
     * Holds the number of the next page to request; it starts at 1 and is reset to 1 whenever the
     * list is rebuilt.
     */
    private var pageIndex = 1

    /**
     * Set when a unit's detail screen is opened and consumed once in onResume, so the list reloads
     * a single time after returning.
     */
    private val needRefresh = AtomicBoolean(false)

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.oral_activity_oral_practice_list)

        initRecyclerView()
        // The type arrives as a serializable extra; if it can't be read, only the stack trace is
        // printed and the list stays empty.
        getIntentValue<OralPracticeListType>("evaluateoral_practice_list_type")
            .subscribe(Consumer { initByType(it) }, Consumer { onIntentDataError(it) })

    }

    private fun initRecyclerView() {
        // The two columns here must match the span count of 2 given to the spacing decoration
        // below.
        findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recyclerView)!!.addItemDecoration(
            GridSpacingDecoration(DensityUtils.dp2px(this, 11), 2, false).build()
        )
        // The adapter is created and wired only once; if one already exists, its data is cleared
        // instead.
        if (adapter == null) {
            adapter = OralPracticeListAdapter()
            adapter?.setOnItemClickListener(object :
                OnItemClickListener<OralPracticeListViewModel> {
                override fun onItemClick(
                    holder: ItemHolder<OralPracticeListViewModel>,
                    position: Int,
                    item: OralPracticeListViewModel
                ) {
                    handleItemClick(type, position)
                }
            })
            findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        } else {
            adapter?.clearData()
        }
    }

    private fun initByType(type: OralPracticeListType) {
        this.type = type

        // Paging restarts at page 1 and old rows are dropped before the first request, so a reload
        // never appends to stale data.
        pageIndex = 1
        adapter?.clearData()

        setTitle(intent.getStringExtra("evaluateoral_practice_list_title"))

        // Load-more action; replaced once the list for this type has been requested
        var action: () -> Unit = {}
        // UNIT needs a book id and COURSE needs a teaching material id from the intent; any other
        // type lists all teaching materials and needs no id.
        when (type) {
            OralPracticeListType.UNIT -> {
                getIntentValue<String>("evaluateoral_practice_list_unit_book_id")
                    .subscribe(Consumer {
                        presenter.loadUnitList(it, getNextPageIndex())
                        action = {
                            presenter.loadUnitList(it, getNextPageIndex())
                        }
                    }, Consumer { onIntentDataError(it) })
            }
            OralPracticeListType.COURSE -> {
                getIntentValue<String>("evaluateoral_practice_list_course_teaching_material_id")
                    .subscribe(Consumer {
                        presenter.loadCourseList(it, getNextPageIndex())
                        action = {
                            presenter.loadCourseList(it, getNextPageIndex())
                        }
                    }, Consumer { onIntentDataError(it) })
            }
            else -> {
                // Replaces the title taken from the intent extra just above.
                setTitle(getString(R.string.oral_all_teaching_material))
                presenter.loadTeachingMaterialList(getNextPageIndex())
                action = {
                    presenter.loadTeachingMaterialList(getNextPageIndex())
                }
            }
        }
        adapter?.setLoadMoreListener(action)
    }

    /**
     * Post-increment returns the current value: with pageIndex at 1, the call requests page 1 and
     * leaves pageIndex at 2 for the next load.
     */
    private fun getNextPageIndex() = pageIndex++

    private fun handleItemClick(type: OralPracticeListType, position: Int) {
        // A position with no item in the adapter ignores the tap.
        val itemData = adapter?.getItem(position) ?: return
        if (type == OralPracticeListType.UNIT) {
            launcherEvaluate(itemData.id, itemData.title, itemData.parentId)
        } else {
            // TEACHING_MATERIAL leads to COURSE and COURSE leads to UNIT; the tapped item's id is
            // sent under both id keys, so the next screen finds it whichever type it becomes.
            val nextType =
                if (OralPracticeListType.TEACHING_MATERIAL == type) OralPracticeListType.COURSE else OralPracticeListType.UNIT
            DaDaRouter.build("/evaluate/oralPracticeList") {
                withSerializable(
                    "evaluateoral_practice_list_type",
                    nextType
                )
                withString(
                    "evaluateoral_practice_list_course_teaching_material_id",
                    itemData.id
                )
                withString(
                    "key_router_entrance_name",
                    if (OralPracticeListType.TEACHING_MATERIAL == type) "教材列表页" else "课程列表页"
                )
                withString("evaluateoral_practice_list_unit_book_id", itemData.id)
                withString("evaluateoral_practice_list_title", itemData.title)
                navigation(this@OralPracticeListActivity)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // compareAndSet clears the flag in the same step, so a later resume without a new detail
        // visit does not reload.
        if (needRefresh.compareAndSet(true, false)) {
            initByType(type)
        }
    }

    /**
     * Undoes the increment from getNextPageIndex: after page 3 was requested pageIndex is 4, and
     * this sets it back to 3.
     */
    override fun showPageIndexOutOfTotal(pageIndex: Int) {
        this.pageIndex--
        adapter?.finishLoadMore()
    }

    override fun showError() {
        // The qualified super call selects BaseActivity's implementation, and the retry
        // placeholder then rebuilds the list from page 1.
        super<BaseActivity>.showError()
        findViewById<PlaceholderLayout>(R.id.placeholderLayout)!!.showError {
            initByType(type)
        }
    }

    private fun launcherEvaluate(courseId: String, courseName: String, bookId: String) {
        needRefresh.compareAndSet(false, true)
        OralTracker.trackLaunchEvaluate(courseName, courseId, bookId)
        DaDaRouter.build("/evaluate/oralDetail") {
            withString("course_id", courseId)
            withString("course_name", courseName)
            withString("book_category_id", bookId)
            withString("key_router_entrance_name", "单元列表页")
            navigation(this@OralPracticeListActivity)
        }
    }

    /**
     * Each page is appended, and the total count lets the adapter decide when load-more should
     * stop.
     */
    override fun readData(list: List<OralPracticeListViewModel>, totalCount: Int) {
        findViewById<PlaceholderLayout>(R.id.placeholderLayout)!!.hide()
        adapter?.addData(list)
        adapter?.setTotalCount(totalCount)
        adapter?.setLoadMoreEnabled(true)
    }

    /**
     * Rewinds pageIndex so the next load-more asks for the failed page again instead of skipping
     * it.
     */
    override fun showPageLoadError() {
        this.pageIndex--
        adapter?.finishLoadMore()
    }

    private fun onIntentDataError(throwable: Throwable?) {
        throwable?.printStackTrace()
    }
}
