/*
 * Watches a media content URI and reports images that look like fresh screenshots through
 * screenShotCallback. Each change arrives on the given handler's thread. The observer then reads
 * the newest row's file path and date taken, and keeps the row only if it passes a time check and
 * a keyword check. The file is then decoded until it is readable, and the path is delivered
 * asynchronously. A result that arrives while the callback is null is dropped.
 */
package com.torletec.zhuozan.framwork.helper

import android.database.ContentObserver
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import io.reactivex.Observable
import io.reactivex.subjects.ReplaySubject
import java.util.concurrent.TimeUnit

class MediaContentObserver(private val contentUri: Uri, handler: Handler) : ContentObserver(handler) {

    /**
     * If a decode retry was needed, this runs on the RxJava timer thread rather than the handler
     * thread.
     */
    var screenShotCallback: ((imagePath: String) -> Unit)? = null

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        handleMediaContentChange(contentUri)
    }

    /**
     * 处理媒体数据库的改变
     */
    private fun handleMediaContentChange(contentUri: Uri) {
        var cursor: Cursor? = null
        try {
            // Newest first, and only the first row is read; the media provider of Android 11 and
            // later rejects a limit in the sort order.
            cursor = CommonHelper.context.contentResolver
                .query(
                    contentUri, arrayOf(
                        MediaStore.Images.ImageColumns.DATA,
                        MediaStore.Images.Media.DATE_TAKEN
                    ), null, null, "date_added desc"
                )
            // An empty result or a null cursor ends handling with nothing reported.
            if (cursor == null || !cursor.moveToFirst()) {
                return
            }
            // 获取各列的索引
            val dataIndex = cursor
                .getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            val dateTakenIndex = cursor
                .getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)
            // 获取行数据
            val data = cursor.getString(dataIndex)
            val dateTaken = cursor.getLong(dateTakenIndex)
            //处理监听到的资源
            handleMediaRowData(data, dateTaken)
        } catch (e: Exception) {
            // Any failure in the query or the column reads is only logged, so that change is
            // skipped.
            e.printStackTrace()
        } finally {
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }
    }

    private fun checkScreenShot(imagePath: String, dateTaken: Long): Boolean {
        // Rejects images taken before TimeUtil.getStartTime() or more than 10 seconds ago; for
        // example, an image taken 12 000 ms before now fails.
        return if (dateTaken < TimeUtil.getStartTime() ||
            System.currentTimeMillis() - dateTaken > 10 * 1000
        ) {
            false
        } else {
            var found = false
            for (item in TimeUtil.getKeywords()) {
                // The path is lowercased before matching, so a keyword containing uppercase
                // letters never matches.
                if (imagePath.toLowerCase().contains(item)) {
                    found = true
                    break
                }
            }
            found
        }
    }

    /**
     * Emits the path and completes once decoding yields a bitmap; a file not written yet is
     * decoded again every 200 ms, up to `retries` times.
     */
    private fun checkImagePath(path: String, retries: Int = 5): ReplaySubject<String> {
        val subject = ReplaySubject.create<String>()
        var bitmap: Bitmap? = null
        try {
            bitmap = BitmapFactory.decodeFile(path)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (null != bitmap) {
            subject.onNext(path)
            subject.onComplete()
        } else if (retries > 0) {
            // 解码失败时延迟200毫秒后重试
            Observable.timer(200, TimeUnit.MILLISECONDS)
                .flatMap { checkImagePath(path, retries - 1) }
                .subscribe(subject)
        } else {
            subject.onComplete()
        }
        return subject
    }

    /**
     * 媒体库数据库变化时
     * 拿到最近更改的一条数据
     * 验证为截屏信息后进行回调
     */
    private fun handleMediaRowData(data: String, dateTaken: Long) {
        if (checkScreenShot(data, dateTaken)) {
            // Decoding has already started inside checkImagePath; the replay subject still
            // delivers a path emitted before this subscription.
            checkImagePath(data).subscribe({
                screenShotCallback?.invoke(it)
            }, { e ->
                e.printStackTrace()
            })
        }
    }
}
