/*
 * Downloads an update package in the background when the service is started with a "url" extra,
 * shows its progress in a notification and then opens the system package installer on the saved
 * file. onStartCommand drives the flow: it builds the notification, picks the save path, starts
 * the TransmitManager download and hands the listener callbacks to update, success or error. The
 * builder, manager and notifyId fields are shared by every notification step, so buildNotification
 * must run before start or update. One download runs per service instance, and it ends with
 * stopSelf.
 */
package com.torletec.zhuozan.baby.update

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.FileProvider
import android.text.TextUtils

import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.transmit.DownloadResultListener
import com.torletec.zhuozan.framwork.transmit.TransmitManager
import com.torletec.zhuozan.widget.toast.toast

import java.io.File

import me.shenfan.updateapp.R

class UpdateService : Service() {

    private lateinit var builder: NotificationCompat.Builder
    private var manager: NotificationManager? = null
    private var icoResId = 0
    private lateinit var appName: String
    private lateinit var downloadUrl: String
    /**
     * Last progress value shown in the notification; it is never reset because the service runs
     * only one download.
     */
    private var lastProgressNumber: Int = 0
    /**
     * Set on the first start that carries an intent, so every later onStartCommand is ignored.
     */
    private var startDownload = false
    private var notifyId = 0
    /**
     * Read by the download callbacks, which can arrive after the service is destroyed.
     */
    private var destroyed = false
    private var storedFile: File? = null

    override fun onCreate() {
        super.onCreate()
        appName = CommonHelper.getAppName(this)
        icoResId = CommonHelper.getIcon(this)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the progress notification when the service stops for any reason.
        NotificationManagerCompat.from(this).cancelAll()
        destroyed = true
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!startDownload && intent != null) {
            startDownload = true
            this.downloadUrl = intent.getStringExtra("url") ?: ""
            // The first start's id is reused as the notification id, so every progress update
            // replaces the same notification.
            this.notifyId = startId
            buildNotification()
            val downloadDir = getDownloadDir()
            val file = getSaveFileName(downloadUrl)
            // For a URL ending in "/files/app.apk", the name is "/app.apk"; File treats the
            // leading slash as a child path, so the file becomes update/app.apk in the download
            // directory.
            storedFile = File(downloadDir, file)
            val parentFile = storedFile?.parentFile
            if (parentFile != null) {
                if (!parentFile.exists()) {
                    parentFile.mkdirs()
                }
            }
            TransmitManager.downloadFile(downloadUrl, storedFile!!, object : DownloadResultListener {
                override fun onProgressUpload(current: Long, total: Long, done: Boolean) {
                    // For example, 512 of 2048 bytes gives 0.25 × 100, so the progress is 25.
                    val progress = (current.toFloat() / total * 100).toInt()
                    update(progress)
                }

                override fun onDownloadSucceed() {
                    // After onDestroy the result is thrown away: the partly or fully downloaded
                    // file is deleted instead of being installed or reported.
                    if (!destroyed) {
                        storedFile?.let {
                            success(it.absolutePath)
                        }
                    } else {
                        storedFile?.delete()
                    }
                }

                override fun onDownloadFailed() {
                    if (!destroyed) {
                        error()
                    } else {
                        storedFile?.delete()
                    }
                }
            })
            start()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun buildNotification() {
        // On API 26 and later, a notification must be posted to a channel, so one is created
        // before the builder uses its id. Below that, the builder takes an empty channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel("id", "name", NotificationManager.IMPORTANCE_HIGH)
            manager?.createNotificationChannel(channel)
            builder = NotificationCompat.Builder(this, "id")
            builder.setContentTitle(getString(R.string.update_app_model_prepare))
                    .setWhen(System.currentTimeMillis())
                    .setProgress(100, 1, false)
                    .setSmallIcon(icoResId)
                    .setLargeIcon(BitmapFactory.decodeResource(resources, icoResId))
            manager?.notify(notifyId, builder.build())
        } else {
            manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            builder = NotificationCompat.Builder(this, "")
            builder.setContentTitle(getString(R.string.update_app_model_prepare))
                    .setWhen(System.currentTimeMillis())
                    .setProgress(100, 1, false)
                    .setSmallIcon(icoResId)
                    .setLargeIcon(BitmapFactory.decodeResource(resources, icoResId))
            manager?.notify(notifyId, builder.build())
        }
    }

    private fun getDownloadDir(): File {
        // Uses the external cache when shared storage is mounted, and the internal cache
        // otherwise. Both are app-private, so no storage permission is needed.
        val downloadDir: File = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            File(externalCacheDir, "update")
        } else {
            File(cacheDir, "update")
        }
        if (!downloadDir.exists()) {
            downloadDir.mkdirs()
        }
        return downloadDir
    }

    private fun getSaveFileName(downloadUrl: String?): String {
        return if (downloadUrl != null && !TextUtils.isEmpty(downloadUrl)) {
            downloadUrl.substring(downloadUrl.lastIndexOf("/"))
        } else {
            "noName.apk"
        }
    }

    /**
     * 安装应用的意图
     */
    private fun installIntent(apkFile: String): Intent {
        var install: Intent = Intent(Intent.ACTION_VIEW)
        val data: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//设置intent的file与mimeType
            install.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
            data = FileProvider.getUriForFile(this, applicationContext.packageName + ".fileProvider", File(apkFile))
        } else {
            data = Uri.fromFile(File(apkFile))
            // NEW_TASK is required because the activity is started from a Service context rather
            // than an Activity.
            install.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        install.setDataAndType(data, "application/vnd.android.package-archive")
        return install
    }


    /**
     * 开始下载
     */
    fun start() {
        builder.setContentTitle(appName)
        builder.setContentText(getString(R.string.update_app_model_prepare))
        manager?.notify(notifyId, builder.build())
    }

    /**
     * 下载进度
     *
     * @param progress 进度 0 - 100
     */
    fun update(progress: Int) {
        // Skips steps of 1 or less to limit notification updates. With a last value of 10, a
        // progress of 11 is ignored and 12 is shown.
        if (progress - lastProgressNumber > 1) {
            lastProgressNumber = progress
            builder.setProgress(100, progress, false)
            val format = getString(R.string.update_app_model_progress, progress, "%")
            builder.setContentText(format)
            manager?.notify(notifyId, builder.build())
        }

    }

    /**
     * 完成
     *
     * @param path 新apk的地址
     */
    fun success(path: String) {
        val install = installIntent(path)
        // Clears the progress notification before the installer opens.
        manager?.cancelAll()
        startActivity(install)
        // The service ends once the installer intent is sent, so onDestroy runs and sets
        // destroyed.
        stopSelf()
    }

    /**
     * 错误
     */
    fun error() {
        manager?.cancelAll()
        // Stops the service before the toast; the toast is shown through the service context,
        // which is still usable during this call.
        stopSelf()
        val text = getString(R.string.update_app_model_update_failed)
        toast(text)
    }

}
