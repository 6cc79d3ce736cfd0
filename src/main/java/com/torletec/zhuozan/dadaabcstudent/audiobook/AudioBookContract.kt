/*
 * Pairs the audio book home screen's view and presenter: the presenter fetches topics, filter
 * rules and paged book lists and answers through the View's show methods, where firstPage tells
 * the view whether to replace or append.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookFilterRule
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookList
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookTopic

interface AudioBookContract {

    interface View : BaseView {
        fun showTopic(topic: AudioBookTopic)

        fun showTopicError()

        fun showFilterRule(filterRule: AudioBookFilterRule)

        fun showBookList(bookList: AudioBookList, firstPage: Boolean)

        fun showBookListError(firstPage: Boolean)
    }

    interface Presenter : BasePresenter {
        fun fetchTopic()

        fun fetchFilterRule()

        /**
         * sort and page follow the four filter ids; pages count from 1.
         */
        fun fetchBookList(level: Int, theme: Int, series: Int, history: Int, sort: Int, page: Int)
    }
}
