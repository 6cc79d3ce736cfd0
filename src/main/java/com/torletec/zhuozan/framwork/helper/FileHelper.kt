/*
 * Resolves the app's storage folders, creating each one when it is first requested, and turns
 * files into content Uris that other apps can be granted access to. External locations are
 * preferred; getExternalDir and getCacheDir fall back to internal storage, while getDir and
 * getPictureFolder return null instead.
 */
package com.torletec.zhuozan.framwork.helper

import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import java.io.File

/**
 * The app's folders on external storage (falling back to internal storage) and content Uris for
 * its files, through the app's FileProvider ("<package>.fileProvider").
 */
object FileHelper {

    /**
     * The File is returned whether or not mkdirs succeeded.
     */
    private fun File.ensure(): File {
        if (!exists()) mkdirs()
        return this
    }

    /** The app's own external files folder, or its internal files folder when none is mounted. */
    fun getExternalDir(context: Context): File =
            (context.getExternalFilesDir(null) ?: context.filesDir).ensure()

    /** Shared album folder (DCIM) when external storage is mounted, else null. */
    @Suppress("DEPRECATION")
    fun getDir(context: Context): File? =
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)?.ensure()
            else null

    /**
     * getRootDir and getRootPath both give the absolute path of the external files folder.
     */
    fun getRootDir(context: Context): String = getExternalDir(context).absolutePath

    fun getRootPath(context: Context): String = getRootDir(context)

    fun getCacheDir(context: Context): File = (context.externalCacheDir ?: context.cacheDir).ensure()

    fun getPictureFolder(context: Context): File? =
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.ensure()

    fun getPdfFolder(context: Context): File = File(getExternalDir(context), "pdf").ensure()

    fun getUri(file: File): Uri {
        val context = CommonHelper.context
        // FileProvider throws IllegalArgumentException for files outside the paths configured for
        // this authority.
        return FileProvider.getUriForFile(context, context.packageName + ".fileProvider", file)
    }
}
