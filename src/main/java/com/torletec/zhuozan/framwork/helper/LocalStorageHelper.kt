/*
 * Gives the "media" folder inside FileHelper's cache folder, creating it on every request if it is
 * missing, and turns files into content Uris through FileHelper.
 */
package com.torletec.zhuozan.framwork.helper

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * The folder for files the app makes itself (photos taken, compressed media).
 */
object LocalStorageHelper {

    fun localDirectory(context: Context): File = File(FileHelper.getCacheDir(context), "media").apply {
        if (!exists()) mkdirs()
    }

    fun getUri(file: File): Uri = FileHelper.getUri(file)
}
