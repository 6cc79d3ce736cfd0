/*
 * Pairs the picture book screen's view and presenter. The view reports its mode through
 * getPagerMode and isFromBook, and receives load results, page moves, play and record states and
 * request outcomes. The presenter owns loading, audio playback, recording, auto play, likes,
 * publishing and collection. Page changes run one way: changePager on the presenter, then
 * showPager on the view, with notifyPagerChanged for a page index that may already be on screen.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.details

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookDetailsModel
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookDetailsModelData
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookDubbingResult
import com.torletec.zhuozan.dadaabcstudent.model.AudioDubDetailsModel
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import java.io.File

interface AudioBookDetailsContract {

    interface View : BaseView {
        fun showError(res: Int)

        fun showAllCompleted()

        fun refreshState(mode: Int, state: Int)

        fun getPagerMode(): Int

        fun showRecordSaving()

        fun notifyPagerChanged(index: Int)

        fun showAudioBook(model: AudioBookDetailsModel)

        fun showLoadFailed()

        fun showDubDetails(model: AudioDubDetailsModel)

        fun showDubLoadFailed()

        fun showLikeSuccess()

        fun showPublishSuccess()

        fun showRequestError(e: RpcHttpException?)

        fun showPublishRepeat()

        /**
         * True when the screen reads a book, false when it plays back someone's dub.
         */
        fun isFromBook(): Boolean

        fun showToast(res: Int)

        /**
         * index counts from 0 and size is the number of pages.
         */
        fun showPager(data: AudioBookDetailsModelData, index: Int, size: Int, isTouch: Boolean)

        fun preloadImage(url: String?)

        fun refreshCollection(isCollection: Boolean)
    }

    interface Presenter : BasePresenter {
        fun canShowGuide(): Boolean

        fun setCanAudioBookGuide(canGuide: Boolean)

        fun initialize()

        fun fetchAudioBookData(courseId: Int)

        fun fetchAudioDubData(dubId: Int)

        fun giveLike(dubId: Int)

        fun publishDubCircle(dubId: Int)

        fun playReal(mode: Int)

        fun havePlayBack(): Boolean

        /**
         * file defaults to null; the view always calls it without a file.
         */
        fun playBack(file: File? = null)

        fun startRecord()

        fun stopRecord()

        /**
         * autoPlayPager defaults to false and isTouch to true; the view passes isTouch true only
         * for swipes and passes false for every other change.
         */
        fun changePager(index: Int, mode: Int, autoPlayPager: Boolean = false, isTouch: Boolean = true)

        fun startAutoPlay()

        fun stopAutoPlay()

        fun isAutoPlay(): Boolean

        fun isRecord(): Boolean

        fun playPause()

        fun playResume()

        fun playPauseOrResume()

        /**
         * Takes the number of images to preload; the view passes 2.
         */
        fun preLoadAudioBookImage(num: Int)

        fun getAudioBookDetailsModel(): AudioBookDetailsModel?

        fun getAudioDubDetailsModel(): AudioDubDetailsModel?

        fun getAudioBookDubResult(): AudioBookDubbingResult?

        fun isAllDubbingCompleted(): Boolean

        fun collectionAudioBook()

        fun cancelCollectionAudioBook()

        fun currentIsCollection(): Boolean

        fun refreshCollectionState()
    }
}
