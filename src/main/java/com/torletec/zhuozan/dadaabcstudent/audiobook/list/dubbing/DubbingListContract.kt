/*
 * Declares the dub-list screen and its presenter: loadData fills the header and recent dubs,
 * loadMore pages older dubs for the same user, and likes report success or error through separate
 * callbacks.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookDubbingRecommendModel
import com.torletec.zhuozan.dadaabcstudent.model.DubbingLongerAgoListModel
import com.torletec.zhuozan.dadaabcstudent.model.DubbingMyListTimeModel

interface DubbingListContract {

    interface View : BaseView {
        fun showHeadData(studentRank: Int,
                         studentLogoUrl: String,
                         studentName: String,
                         studentTotalReadCount: Int,
                         studentFinishedReadCount: Int)

        fun showRecentDubbing(data: List<DubbingMyListTimeModel>)

        fun showLongerAgoDubbing(data: DubbingLongerAgoListModel)

        fun showRecommendList(list: List<AudioBookDubbingRecommendModel>?)

        /**
         * Neither like callback names the dub, so the view keeps track of which like was sent.
         */
        fun giveLikeSuccess()

        fun giveLikeError()
    }

    interface Presenter : BasePresenter {
        /**
         * Loads the header and the recent dubs, then the first page of older dubs.
         */
        fun loadData(userId: Int)

        /**
         * Takes the page to load and the user whose older dubs are paged.
         */
        fun loadMore(pageNumber: Int, userId: Int)

        fun loadRecommendList()

        fun giveLike(dubId: Int)
    }
}
