/*
 * Holds the signed-in student and is passed between components as a Parcelable that writes the
 * whole object as one Gson JSON string.
 */
package com.torletec.zhuozan.dadaabcstudent.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * The signed-in student: session (id, token, cookie) and profile fields.
 */
data class Account(
        var id: Int = 0,
        var token: String = "",
        var cookie: String = "",
        var name: String? = null,
        var englishName: String? = null,
        var logo: String? = null,
        var mobile: String? = null,
        var sex: Int? = null,
        var birthday: String? = null,
        var isSetGender: Boolean = false,
        var qq: String? = null,
        var email: String? = null,
        var call: Int? = 0,
        var contactName: String? = null,
        var contactMobile: String? = null,
        var parentsName: String? = null,
        var local: String? = null,
        var coins: Int? = 0,
        var oneToOne: Int? = null,
        var isVip: Boolean = false,
        var fixedClass: Int? = 0,
        var semesterClass: Int? = 0
) : Parcelable {
    /** Same flag as isVip, under the name the profile sync uses. */
    var vip: Boolean
        /**
         * The JvmNames keep these accessors apart from isVip's own isVip() and setVip(). The
         * property has no backing field, so Gson serialises the flag only once, as isVip.
         */
        @JvmName("getVipFlag") get() = isVip
        @JvmName("setVipFlag") set(value) {
            isVip = value
        }
    
    val isSemesterClass: Boolean
        get() = semesterClass == 1

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = GsonParcelCreator(Account::class.java)
    }
}
