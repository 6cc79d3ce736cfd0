/*
 * Carries the page's two screen-chrome flags as ints and makes them Parcelable, so they can travel
 * in an Intent or a Bundle.
 */
package com.torletec.framework.classroom.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Classroom screen config from the page: 1 shows the toolbar / status bar, anything else hides it.
 */
data class JsClassroomConfig(@SerializedName("hasNavBar") val hasToolbar: Int,
                             @SerializedName("hasStatusBar") val hasStatusBar: Int) : Parcelable {

    /**
     * Reads the two ints in the order writeToParcel writes them, toolbar first; swapping the order
     * on either side would exchange the flags.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(hasToolbar)
        parcel.writeInt(hasStatusBar)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR produces the static CREATOR field that Android looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<JsClassroomConfig> {
        override fun createFromParcel(parcel: Parcel) = JsClassroomConfig(parcel)

        override fun newArray(size: Int) = arrayOfNulls<JsClassroomConfig>(size)
    }
}
