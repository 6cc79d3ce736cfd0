/*
 * Pairs the result screen's view and presenter: the presenter loads a week's detail and uploads a
 * video, and reports back through the view's detail, progress, failure and success calls.
 */
package com.torletec.zhuozan.dadaabcstudent.uploadlearning

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.WeekAchievementDetailModel

interface UploadLearningResultContract {

    interface View : BaseView {
        /**
         * isInit is true for the first load, false for the reload after an upload.
         */
        fun setWeekAchievementDetail(model: WeekAchievementDetailModel, isInit: Boolean)

        /**
         * Takes a percentage; the presenter sends 0, 80 and 100.
         */
        fun showUploadProgress(progress: Int)

        fun uploadFail()

        fun uploadSuccess()
    }

    interface Presenter : BasePresenter {
        fun getWeekAchievementDetail(weekId: Int, isInit: Boolean)

        fun uploadVideo(videoPath: String, coverPath: String, weekId: Int, achievementId: Int)

        fun uploadCancel()
    }
}
