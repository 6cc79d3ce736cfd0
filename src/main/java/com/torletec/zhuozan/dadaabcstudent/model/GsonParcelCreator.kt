/*
 * Rebuilds a parcelled model by reading one string and parsing it with Gson into the class it was
 * given.
 */
package com.torletec.zhuozan.dadaabcstudent.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * Parcelable.Creator for models that write themselves to a Parcel as their JSON text.
 */
class GsonParcelCreator<T>(private val type: Class<T>) : Parcelable.Creator<T> {

    /**
     * The writer must have put exactly one JSON string, or this reads the wrong data.
     */
    override fun createFromParcel(source: Parcel): T = Gson().fromJson(source.readString(), type)

    /**
     * Reflection builds an array of the real runtime class, which the unchecked cast needs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = java.lang.reflect.Array.newInstance(type, size) as Array<T?>
}
