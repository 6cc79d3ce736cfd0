/*
 * Describes a picture book with its pages, serves it as an AudioBookCollectionModel, and parcels
 * the whole object, pages included, as one Gson JSON string.
 */
package com.torletec.zhuozan.dadaabcstudent.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * A picture book with its pages.
 */
data class AudioBookDetailsModel(
        var courseId: Int = 0,
        var courseName: String = "",
        var courseNameCn: String = "",
        var courseNameEn: String? = null,
        var courseSeriesName: String = "",
        var courseLevelName: String = "",
        var courseCover: String? = null,
        override var isCollection: Boolean = false,
        var data: List<AudioBookDetailsModelData> = emptyList()
) : AudioBookCollectionModel {
    /**
     * True only when at least one page is present; an empty page list fails.
     */
    fun validate(): Boolean = data.isNotEmpty()
    override fun courseId() = courseId
    /**
     * Returns courseName, not the English name that AudioBookContent uses.
     */
    override fun courseName() = courseName

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = GsonParcelCreator(AudioBookDetailsModel::class.java)
    }
}
