/*
 * A header layout that inflates a share-practice layout and fills five number text views from a
 * practice model. bindData hides the whole view for null input and returns early. Otherwise it
 * sets the title and hands the picture-book and voice-practice parts to two private setup methods,
 * each formatting counts with numberFormatFont.
 */
package com.torletec.zhuozan.dadaabcstudent.main.learning.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.utils.numberFormatFont
import com.torletec.zhuozan.dadaabcstudent.model.LearningCenterMyPractice
import com.torletec.zhuozan.dadaabcstudent.model.LearningCenterPictureBook
import com.torletec.zhuozan.dadaabcstudent.model.LearningCenterVoicePractice
import com.torletec.zhuozan.framwork.util.ViewUtils
import kotlinx.android.synthetic.main.layout_learning_share_my_practice.view.*

class LearningCenterSharePracticeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LearningCenterHeadLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_learning_share_my_practice, this)
    }

    fun bindData(data: LearningCenterMyPractice?) {
        // Visibility is set before the null return, so a null bind hides a view that was shown by
        // an earlier bind.
        ViewUtils.setGone(this, data == null)
        if (data == null) return
        setTitle(data.title)
        // The nested data and its parts are non-null types, so no further null checks are needed.
        setupReadPicBookView(data.data.pictureBook)
        setupOralPracticeView(data.data.voicePractice)

    }

    private fun setupOralPracticeView(voicePractice: LearningCenterVoicePractice) {
        shareVoicePracticeNumber.text = voicePractice.voiceTrainingPracticeTimes.numberFormatFont()
        shareVoiceAverageNumber.text = voicePractice.averageScore.numberFormatFont()
    }

    private fun setupReadPicBookView(pictureBook: LearningCenterPictureBook) {
        shareReadPicBookNumber.text = pictureBook.finishedPictureBooksCount.numberFormatFont()
        shareFinishDubbingNumber.text = pictureBook.finishedDubbingCount.numberFormatFont()
        shareLikesNumber.text = pictureBook.likes.numberFormatFont()
    }

    // Changes only the header title size; the TextView textSize setter reads the value in scaled
    // pixels.
    fun setupTitleSize(textSize: Float) {
        headerLayout.titleView.textSize = textSize
    }
}
