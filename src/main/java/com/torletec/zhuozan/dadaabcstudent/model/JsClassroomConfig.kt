/*
 * Holds a page's classroom display request and parcels itself as one Gson JSON string that
 * GsonParcelCreator reads back.
 */
package com.torletec.zhuozan.dadaabcstudent.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * How a page asks the classroom to show: toolbar and status bar (1 shown).
 */
data class JsClassroomConfig(
        var hasToolbar: Int = 0,
        var hasStatusBar: Int = 0
) : Parcelable {
    /**
     * Both flags travel inside that one string, so a new field needs no Parcel change.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = GsonParcelCreator(JsClassroomConfig::class.java)
    }
}
