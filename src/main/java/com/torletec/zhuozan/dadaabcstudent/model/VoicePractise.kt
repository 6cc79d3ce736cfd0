/*
 * Sentence and score data for one practice item, with separate counters for Chinese-English mode,
 * carried between screens as a Gson JSON string inside a Parcel.
 */
package com.torletec.zhuozan.dadaabcstudent.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * An oral-practice sentence with the student's scores (cn* in Chinese-English mode).
 */
data class VoicePractise(
        var id: Int = 0,
        var soundId: String? = null,
        var soundMp3: String? = null,
        var courseId: Int = 0,
        var soundTxt: String? = null,
        var chineseWords: String? = null,
        var hearTimes: Int = 0,
        var recordTimes: Int = 0,
        var currentScore: Int = 0,
        var fluency: Int = 0,
        var integrity: Int = 0,
        var speed: Int = 0,
        var highestScore: Int = 0,
        var score: String? = null,
        var sort: Int = 0,
        var goldCoin: Int = 0,
        var practiceTimesToday: Int = 0,
        var updateTime: String? = null,
        var soundCoverUrl: String? = null,
        var finishedAmount: Int = 0,
        var bookCategoryId: String? = null,
        var courseName: String? = null,
        var practiceRecordingUrl: String? = null,
        @Transient var colorText: CharSequence? = null,
        var cnHearTimes: Int = 0,
        var cnRecordTimes: Int = 0,
        var cnCurrentScore: Int = 0,
        var cnHighestScore: Int = 0,
        var cnGoldCoin: Int = 0,
        var cnPracticeTimesToday: Int = 0,
        var isReported: Boolean = false,
        var report: VoicePractiseReport? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    /**
     * Returns 0 because the Parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = GsonParcelCreator(VoicePractise::class.java)
    }
}
