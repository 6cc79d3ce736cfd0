/*
 * Holds one follow-read sentence and the student's scores, and parcels itself as a single Gson
 * JSON string that GsonParcelCreator reads back.
 */
package com.torletec.zhuozan.dadaabcstudent.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * A follow-read sentence and the student's scores; realIndex numbers it across paragraphs.
 */
data class FollowReadParagraphs(
        var sentence: String? = null,
        var index: Int = 0,
        var realIndex: Int = 0,
        var isRead: Boolean = false,
        var score: Int = 0,
        var currentScore: Int = 0,
        var audioUrl: String? = null,
        @Transient var colorText: CharSequence? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    /**
     * The creator parses that same string into FollowReadParagraphs, so the write and the read
     * must stay one string each.
     */
    companion object {
        @JvmField
        val CREATOR = GsonParcelCreator(FollowReadParagraphs::class.java)
    }
}
