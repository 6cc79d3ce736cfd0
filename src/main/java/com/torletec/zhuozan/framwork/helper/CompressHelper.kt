/*
 * Gets media from MediaPickHelper and, for photos, shrinks the file on an IO thread before
 * emitting its path, so the compressed result arrives on that IO thread. compressFile can also be
 * called directly with its own size limit, folder and filter. Videos and captureMedia or pickMedia
 * results pass through uncompressed.
 */
package com.torletec.zhuozan.framwork.helper

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream

/**
 * Photos and videos from the camera or the album, photos made smaller before upload.
 */
object CompressHelper {

    /**
     * 1000 KB, so photos larger than 1,024,000 bytes are compressed.
     */
    private const val DEFAULT_MAX_SIZE_KB = 1000

    fun takePhoto(activity: Activity): Observable<String> = compressed(activity, MediaPickHelper.requestCamera(activity, "image"))

    fun pickPhoto(activity: Activity): Observable<String> = compressed(activity, MediaPickHelper.requestAlbum(activity, "image"))

    /** The camera for photos or videos, as acceptType says (image or video); not compressed. */
    fun captureMedia(activity: Activity, acceptType: String): Observable<String> = MediaPickHelper.requestCamera(activity, acceptType)

    fun pickMedia(activity: Activity, acceptType: String): Observable<String> = MediaPickHelper.requestAlbum(activity, acceptType)

    private fun compressed(activity: Activity, source: Observable<String>): Observable<String> =
            source.observeOn(Schedulers.io())
                    .map { compressFile(activity, it, DEFAULT_MAX_SIZE_KB, LocalStorageHelper.localDirectory(activity).path) }

    /**
     * A JPEG copy of the picture in dirPath, at most maxSize KB (lower quality, then smaller size
     * until it fits); files the filter rejects, files that are small enough and files that are not
     * pictures come back as they are.
     */
    fun compressFile(context: Context, path: String, maxSize: Int, dirPath: String, filter: ((String) -> Boolean)? = null): String {
        val source = File(path)
        if (filter != null && !filter(path)) return path
        // maxSize * 1024L is computed as a Long; a missing file, or one already within the limit,
        // is returned untouched.
        if (!source.exists() || source.length() <= maxSize * 1024L) return path
        // A file that BitmapFactory cannot decode is returned as it is.
        var bitmap = BitmapFactory.decodeFile(path) ?: return path
        val target = File(dirPath, "compress_" + System.currentTimeMillis() + ".jpg")
        target.parentFile?.mkdirs()
        var quality = 90
        while (true) {
            FileOutputStream(target).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
            // Stops when the file fits, or when quality has reached its floor and the width is 320
            // or less, so the result may still exceed maxSize.
            if (target.length() <= maxSize * 1024L || (quality <= 30 && bitmap.width <= 320)) break
            // Quality steps through 90, 70, 50 and 30; after that the picture is halved on each
            // pass. For example, a 4000 px width goes to 2000, 1000, 500 and 250, then stops at
            // 250 even if the file is still too big.
            if (quality > 30) {
                quality -= 20
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width / 2, bitmap.height / 2, true)
            }
        }
        return target.absolutePath
    }
}
