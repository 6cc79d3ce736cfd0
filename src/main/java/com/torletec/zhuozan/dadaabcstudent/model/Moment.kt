/*
 * Holds one talent-show video moment, acts as a BestChoiceItem whose type defaults to TYPE_NORMAL,
 * and parcels itself as one Gson JSON string that GsonParcelCreator reads back.
 */
package com.torletec.zhuozan.dadaabcstudent.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * A talent-show video moment; liked is 1 once this student liked it.
 */
data class Moment(
        var momentId: Int = 0,
        var studentName: String? = null,
        var subjectName: String? = null,
        var coverUrl: String = "",
        var videoUrl: String? = null,
        var registerTime: Long = 0,
        var likes: Int = 0,
        var liked: Int = 0,
        var isOwner: Boolean = false,
        override var type: Int = BestChoiceItem.TYPE_NORMAL
) : Parcelable, BestChoiceItem {
    /**
     * liked is an Int, and only 1 counts, so 0 or 2 both read as false.
     */
    val isLiked: Boolean
        get() = liked == 1
    
    fun hasLiked(): Boolean = isLiked

    /**
     * type is part of the JSON too, so it survives parcelling.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = GsonParcelCreator(Moment::class.java)
    }
}
