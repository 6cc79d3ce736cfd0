/*
 * Declares the presenter and view contract for a thematic audiobook topic screen: the presenter
 * loads, shares and collects a topic by its id, and the view receives the loaded model and the
 * result of the collect request.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.thematic

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookThematicModel

interface AudioBookThematicContract {

    interface Presenter : BasePresenter {

        fun fetchData(topicId: Int)

        fun onTopicShare(topicId: Int)

        fun topicCollect(topicId: Int)

    }

    interface View : BaseView {

        fun readThematicModel(model: AudioBookThematicModel)

        fun readCollectionTopicSuccess()

        fun readCollectionTopicFail()
    }
}
