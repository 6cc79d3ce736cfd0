/*
 * Carries a follow-read keyword between Android components by writing it into a Parcel as one Gson
 * JSON string, which GsonParcelCreator parses back.
 */
package com.torletec.zhuozan.dadaabcstudent.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * A keyword of a follow-read text with its meaning.
 */
data class FollowReadKeyword(
        var word: String? = null,
        var translation: String? = null,
        var pronunciation: String? = null
) : Parcelable {
    /**
     * The whole object goes in as a single string, so flags are ignored.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = GsonParcelCreator(FollowReadKeyword::class.java)
    }
}
