/*
 * Describes a listed picture book, fulfils AudioBookCollectionModel for it, and parcels itself as
 * one Gson JSON string.
 */
package com.torletec.zhuozan.dadaabcstudent.model

import android.os.Parcel
import com.google.gson.Gson

/**
 * A picture book in the list.
 */
data class AudioBookContent(
        var courseId: Int = 0,
        var courseCover: String = "",
        var courseNameEn: String? = null,
        var level: String? = null,
        var readerNum: Int = 0,
        override var isCollection: Boolean = false
) : AudioBookCollectionModel {
    override fun courseId() = courseId
    /**
     * A missing English name becomes an empty string, so callers always get non-null text.
     */
    override fun courseName() = courseNameEn ?: ""

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = GsonParcelCreator(AudioBookContent::class.java)
    }
}
