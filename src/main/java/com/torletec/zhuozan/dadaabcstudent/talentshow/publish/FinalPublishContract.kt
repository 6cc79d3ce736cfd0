/*
 * Contract for a two-step publish: the presenter uploads a local cover file and returns the Upload
 * through publishCoverResult, then publishVideo shares a video with a cover URL and reports a
 * boolean through showPublishResult.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.publish

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.Upload

interface FinalPublishContract {

    interface View : BaseView {
        fun publishCoverResult(upload: Upload)

        fun showPublishResult(boolean: Boolean)
    }

    interface Presenter : BasePresenter {
        /**
         * @coverLocalPath: 封面file path
         */
        fun publishCover(coverLocalPath: String)

        fun publishVideo(videoId:String, coverUrl: String)
    }

}
