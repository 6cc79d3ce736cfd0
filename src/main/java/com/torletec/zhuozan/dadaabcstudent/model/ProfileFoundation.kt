/*
 * Holds the profile tab's data, checks the stored birthday against the device date, and travels
 * between screens as one Gson JSON string inside a Parcel.
 */
package com.torletec.zhuozan.dadaabcstudent.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * The profile tab: account, badges, course counts, invitation and gold-coin tips.
 */
data class ProfileFoundation(
        var accountInfo: AccountInfo = AccountInfo(),
        var navigation: Navigation = Navigation(),
        var newRemind: Int = 0,
        var courseCount: CourseCount = CourseCount(),
        var inviting: InvitingModel? = null,
        var unreceivedBirthdayGoldCoin: Int = 0,
        var unreceivedInfoGoldCoin: Int = 0
) : Parcelable {
    /** True when the account's birthday (yyyy-MM-dd or MM-dd) is today. */
    fun todayIsBirthday(): Boolean {
        val birthday = accountInfo.birthday ?: return false
        // Shorter strings cannot hold MM-dd, so they never match.
        if (birthday.length < 5) return false
        // Uses the device's default time zone; Locale.US keeps the digits ASCII.
        val today = java.text.SimpleDateFormat("MM-dd", java.util.Locale.US).format(java.util.Date())
        // Both forms end in MM-dd: 2015-03-08 and 03-08 both give 03-08.
        return birthday.takeLast(5) == today
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = GsonParcelCreator(ProfileFoundation::class.java)
    }
}
