/*
 * Holds one notification parsed by Gson, whose keys are set by the SerializedName annotations, and
 * passes it between Android components as a Parcelable. The read status is the only mutable field,
 * and it changes only through readNotification.
 */
package com.torletec.zhuozan.dadaabcstudent.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class Notification(val id: String,
                        val content: String,
                        @SerializedName("time") val createTime: Long,
                        @SerializedName("is_read") var readStatus: Int,
                        @SerializedName("push_status") val pushStatus: Int,
                        @SerializedName("url") val openUrl: String,
                        val title: String,
                        @SerializedName("msgType") val type: Int,
                        @SerializedName("msgLogo") val logo: String) : Parcelable {
    /**
     * True only when the id is exactly "-1".
     */
    fun isDefaultSystemNotification() = TextUtils.equals("-1", this.id)

    /**
     * Only a readStatus of 1 counts as read; any other value counts as unread.
     */
    fun isNotificationRead() = readStatus == 1

    fun readNotification() {
        readStatus = 1
    }

    override fun describeContents() = 0

    /**
     * The write order must match the read order in the Parcel constructor, or the fields will be
     * restored into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(id)
            writeString(content)
            writeLong(createTime)
            writeInt(readStatus)
            writeInt(pushStatus)
            writeString(openUrl)
            writeString(title)
            writeInt(type)
            writeString(logo)
        }
    }

    companion object CREATOR : Parcelable.Creator<Notification> {
        override fun newArray(size: Int) = arrayOfNulls<Notification>(size)

        override fun createFromParcel(parcel: Parcel) = Notification(parcel)
    }

    /**
     * Reads fields in the same order writeToParcel writes them; each !! throws if a null string
     * was written.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!, parcel.readLong(), parcel.readInt(), parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readString()!!)
}
