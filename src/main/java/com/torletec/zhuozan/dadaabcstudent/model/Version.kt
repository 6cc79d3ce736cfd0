/*
 * Newest version info, carried to other screens as one Gson JSON string inside a Parcel.
 */
package com.torletec.zhuozan.dadaabcstudent.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * The newest app version and where to get it.
 */
data class Version(
        var version: String = "",
        var text: String? = null,
        var url: String = "",
        var isNeedMustUpdate: Boolean = false
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = GsonParcelCreator(Version::class.java)
    }
}
