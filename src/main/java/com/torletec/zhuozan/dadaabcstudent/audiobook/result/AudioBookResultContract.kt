/*
 * Defines the calls between the audio-book result screen and its presenter: refreshing dubbing
 * recommendations, publishing a dub, with a separate callback when the publish is rejected as a
 * repeat, and reporting a share.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.result

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookDubbingRecommendModel

interface AudioBookResultContract {

    interface View : BaseView {
        fun showRecommendList(datas: List<AudioBookDubbingRecommendModel>?)

        fun onPublishDubCircleSuccess()

        fun onPublishDubCircleRepeatError()
    }

    interface Presenter : BasePresenter {
        fun refreshRecommend()

        fun publishDub(dubId: Int)

        /**
         * Reports a share of the dub, which earns the gold reward.
         */
        fun reportShare(dubId: Int)
    }
}
