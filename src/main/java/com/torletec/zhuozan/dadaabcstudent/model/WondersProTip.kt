/*
 * Tip text and target page for the pop-up, passed between screens as one Gson JSON string inside a
 * Parcel.
 */
package com.torletec.zhuozan.dadaabcstudent.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * The Wonders course tip pop-up.
 */
data class WondersProTip(
        var courseCategoryName: String? = null,
        var text: String? = null,
        var jumpUrl: String? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    /**
     * Returns 0 because there are no file descriptors inside.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = GsonParcelCreator(WondersProTip::class.java)
    }
}
