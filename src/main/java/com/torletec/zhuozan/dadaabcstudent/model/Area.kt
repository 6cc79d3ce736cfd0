/*
 * Describes a region with its dialling code and sort fields, and parcels itself by writing the
 * whole object as one Gson JSON string.
 */
package com.torletec.zhuozan.dadaabcstudent.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * A country or region with its dialling code.
 */
data class Area(
        var cn: String = "",
        var pinyin: String = "",
        var en: String = "",
        var code: Int = 0,
        var sortChar: Int = 0,
        var letter: String = ""
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = GsonParcelCreator(Area::class.java)
    }
}
