/*
 * Contract for the practice-history screen. The presenter is asked for a page number and answers
 * through setRecordList, which carries whether this is the first page and whether paging has
 * ended, or through loadMoreError.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.record

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeRecordShow

/**
 * Practice history: the presenter loads pages of records grouped by date.
 */
interface OralPracticeRecordContract {

    interface View : BaseView {

        fun setRecordList(recordList: MutableList<OralPracticeRecordShow>, firstPage: Boolean, isEnd: Boolean)

        fun loadMoreError()
    }

    interface Presenter : BasePresenter {

        fun getOralPracticeRecord(page: Int)
    }
}
