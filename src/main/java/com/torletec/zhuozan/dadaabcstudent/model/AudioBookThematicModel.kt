/*
 * Describes a topic page with its picture books and parcels itself as one Gson JSON string, so the
 * nested AudioBookContent list travels inside that string rather than through each item's own
 * CREATOR.
 */
package com.torletec.zhuozan.dadaabcstudent.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * A picture-book topic page.
 */
data class AudioBookThematicModel(
        var topicId: Int = 0,
        var topicName: String = "",
        var jumpUrl: String = "",
        var contentUrl: String? = null,
        var isCollection: Boolean = false,
        var list: List<AudioBookContent> = emptyList()
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = GsonParcelCreator(AudioBookThematicModel::class.java)
    }
}
