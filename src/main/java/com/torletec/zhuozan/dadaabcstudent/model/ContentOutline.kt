/*
 * Describes the content outline pop-up and parcels itself as one Gson JSON string. Decoding turns
 * null into "", '+' into a space and each %XX into UTF-8 bytes, so "a+b%21" reads "a b!".
 */
package com.torletec.zhuozan.dadaabcstudent.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * The content outline pop-up.
 */
data class ContentOutline(
        var supplementalAgreement: String? = null,
        var jumpUrl: String? = null
) : Parcelable {
    /** The agreement text, which the server sends URL-encoded. */
    fun decodeSupplementalAgreement(): String =
            java.net.URLDecoder.decode(supplementalAgreement ?: "", "UTF-8")

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = GsonParcelCreator(ContentOutline::class.java)
    }
}
