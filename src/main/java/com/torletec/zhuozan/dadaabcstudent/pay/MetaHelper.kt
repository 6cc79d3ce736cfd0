/*
 * Reads a string from the app's manifest meta-data, or null if absent.
 */
package com.torletec.zhuozan.dadaabcstudent.pay

import android.content.Context
import android.content.pm.PackageManager

object MetaHelper {

    fun getMetaDataByKey(context: Context, key: String): String? {
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val metaData = info.metaData
            // A null metaData bundle throws here and is caught, so that case also yields null.
            metaData.getString(key)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
