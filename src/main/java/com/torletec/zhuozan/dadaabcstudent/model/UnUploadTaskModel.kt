/*
 * Week id and name, passed between screens as one JSON string inside a Parcel.
 */
package com.torletec.zhuozan.dadaabcstudent.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * A week whose learning result has not been uploaded.
 */
data class UnUploadTaskModel(
        var weekId: Int = 0,
        var weekFullName: String? = null
) : Parcelable {
    /**
     * The whole object goes in as a single Gson string, so every field must be Gson-serialisable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = GsonParcelCreator(UnUploadTaskModel::class.java)
    }
}
