/*
 * Declares the video-selection screen: getVideoListData answers with showListData on success or
 * with showErrorView and a message on failure.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.publish.selectVideo

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.DaTalentShowRecordingVideo

interface SelectVideoContract {

    interface View : BaseView {
        fun showListData(data: List<DaTalentShowRecordingVideo>)

        fun showErrorView(message: String?)
    }

    interface Presenter : BasePresenter {
        fun getVideoListData()
    }
}
