/*
 * Describes an advert and parcels itself as a single Gson JSON string. imageUrl is non-null and
 * defaults to empty, while name and navigationUrl may be null.
 */
package com.torletec.zhuozan.dadaabcstudent.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * An advert: picture and where a tap leads.
 */
data class Ad(
        var id: Int = 0,
        var name: String? = null,
        var imageUrl: String = "",
        var navigationUrl: String? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = GsonParcelCreator(Ad::class.java)
    }
}
