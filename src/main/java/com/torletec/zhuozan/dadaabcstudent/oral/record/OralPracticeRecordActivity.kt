/*
 * Shows a paged list of oral practice records. Pages are requested through the injected presenter,
 * and the results come back through the View callbacks, which feed the adapter. curPage holds the
 * last requested page: a full reload resets it to 0, and the adapter's load-more listener advances
 * it. Tapping a record routes to the detail screen, and after a successful navigation, returning
 * here reloads from the first page. Page entry and exit are reported to the tracker with the
 * entrance name from the intent.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.record

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.common.format.subscribeWithCallbacks
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeRecordShow
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.dadaabcstudent.oral.aop.OralTracker
import com.torletec.zhuozan.dadaabcstudent.oral.record.adapter.OralPracticeRecordAdapter
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.recyclerview.OnLoadMoreListener
import javax.inject.Inject
import kotlinx.android.synthetic.main.oral_activity_record.*

@Route(path = "/evaluate/oralPracticeRecord", extras = -2023410911)
class OralPracticeRecordActivity : BaseActivity(), Injectable, OralPracticeRecordContract.View {

    @Inject
    lateinit var presenter: OralPracticeRecordPresenter

    private lateinit var recordAdapter: OralPracticeRecordAdapter
    // Zero-based index of the most recently requested page.
    private var curPage = 0
    // Set only when navigation to the detail screen succeeds, so onResume reloads once after the
    // user returns.
    private var jumpToDetail = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.oral_activity_record)
        OralTracker.onPageEnter(intent?.getStringExtra("key_router_entrance_name") ?: "")
        // initView must run before initData, because presenter results are delivered to
        // recordAdapter, which is a lateinit field.
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (jumpToDetail) {
            initData()
            jumpToDetail = false
        }
    }

    private fun initView() {
        recordAdapter = OralPracticeRecordAdapter().apply {
            setLoadMoreListener(OnLoadMoreListener {
                // Advanced before the request is made; loadMoreError undoes this if the request
                // fails.
                curPage++
                presenter.getOralPracticeRecord(curPage)
            })
            errorClickCallback = {
                OralTracker.onBackClick()
                finish()
            }
            // Retrying from the empty view restarts the list at page 0.
            emptyClickCallback = { initData() }
            recordClickCallback = {
                DaDaRouter.navigation("/evaluate/oralDetail") {
                    withString("course_id", it.courseIdEncrypt)
                    withString("course_name", it.courseName)
                    withString("book_category_id", it.bookIdEncrypt ?: "")
                    withString("key_router_entrance_name", "练习记录页")
                    OralTracker.onDetailClick()
                }.subscribeWithCallbacks({ jumpToDetail = true }, {})
            }
        }
        recordRecycler.layoutManager = LinearLayoutManager(this)
        recordRecycler.adapter = recordAdapter
    }

    private fun initData() {
        curPage = 0
        presenter.getOralPracticeRecord(curPage)
    }

    override fun setRecordList(
        recordList: MutableList<OralPracticeRecordShow>,
        firstPage: Boolean,
        isEnd: Boolean
    ) {
        if (isEnd) {
            // On the last page the total is the items already shown plus this page, so 20 shown
            // and 5 arriving gives 25; a first page that is also the last sets 0.
            recordAdapter.setTotalCount(if (firstPage) 0 else recordAdapter.dataCount + recordList.size)
        } else {
            // More pages remain, so the total is left open
            recordAdapter.setTotalCount(Int.MAX_VALUE)
        }

        if (firstPage) {
            // A first page replaces the list, and later pages are appended to it.
            recordAdapter.setNewData(recordList)
        } else {
            recordAdapter.addData(recordList)
        }
    }

    override fun showEmpty() {
        recordAdapter.showEmptyView()
    }

    override fun showError() {
        recordAdapter.showErrorView()
    }

    override fun loadMoreError() {
        recordAdapter.showLoadMoreError()
        // Rolls back the listener's increment, so if page 2 fails, curPage returns to 1 and the
        // next load-more asks for page 2 again.
        curPage--
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reports exit with the same entrance name that onCreate used for entry.
        OralTracker.onPageExit(intent?.getStringExtra("key_router_entrance_name") ?: "")
    }
}
