/*
 * Carries the profile page's account block and parcels itself as one Gson JSON string of all five
 * fields, so a null name or avatar is simply absent from that JSON.
 */
package com.torletec.zhuozan.dadaabcstudent.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * The account block of the profile page.
 */
data class AccountInfo(
        var chineseName: String? = null,
        var englishName: String? = null,
        var avatar: String? = null,
        var isVip: Boolean = false,
        var birthday: String? = null
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = GsonParcelCreator(AccountInfo::class.java)
    }
}
