package com.torletec.zhuozan.dadaabcstudent.common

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
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.FileProvider
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.transmit.DownloadResultListener
import com.torletec.zhuozan.framwork.transmit.TransmitManager
import java.io.File

/**
 *@Description: 直接下载APK (支持进度显示)
 */
class UpdateService : Service() {

    companion object {
        const val KEY_PROGRESS = "key_progress"
        const val ACTION_ON_DOWN_LOAD_APK_PROGRESS = "action_on_down_load_apk_progress"
        const val ACTION_ON_DOWN_LOAD_APK_SUCCESS = "action_on_down_load_apk_success"
        const val ACTION_ON_DOWN_LOAD_APK_ERROR = "action_on_down_load_apk_error"
    }

    private var notificationManager: NotificationManager? = null
    private lateinit var builder: NotificationCompat.Builder

    private var notifyId = 0
    private var icoResId = 0
    private lateinit var appName: String
    private lateinit var downloadUrl: String
    private var lastProgressNumber = 0

    private var startDownload = false
    private var destroyed = false

    private var storedFile: File? = null

    override fun onCreate() {
        super.onCreate()
        this.appName = CommonHelper.getAppName(this)
        this.icoResId = CommonHelper.getIcon(this)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // 取消所有通知栏
        NotificationManagerCompat.from(this).cancelAll()
        destroyed = true
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!startDownload && intent != null) {
            startDownload = true
            this.downloadUrl = intent.getStringExtra("url") ?: ""
            if (TextUtils.isEmpty(this.downloadUrl)) {
                error()
                return super.onStartCommand(intent, flags, startId)
            }
            if (!this.downloadUrl.startsWith("http")) {
                error()
                return super.onStartCommand(intent, flags, startId)
            }

            notifyId = startId
            this.buildNotification()

            val downloadDir = this.getDownloadDir()
            val file = File(downloadDir, this.getSaveFileName(this.downloadUrl))
            storedFile = file
            file.parentFile?.let {
                if (!it.exists()) {
                    it.mkdirs()
                }
            }
            TransmitManager.downloadFile(this.downloadUrl, file, object : DownloadResultListener {

                override fun onProgressUpload(progress: Long, total: Long, done: Boolean) {
                    update(((progress.toFloat() / total) * 100).toInt())
                }

                override fun onDownloadSucceed() {
                    // 处理销毁或者取消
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

    /**
     * 创建通知栏
     */
    private fun buildNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationChannel = NotificationChannel("id", "name", NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.setSound(null, null)
            notificationManager?.createNotificationChannel(notificationChannel)
            this.builder = NotificationCompat.Builder(this, "id")
            builder.setOngoing(true)
            this.builder.setContentTitle(getString(R.string.common_update_app_model_prepare))
                    .setWhen(System.currentTimeMillis())
                    .setProgress(100, 1, false)
                    .setSmallIcon(this.icoResId)
                    .setLargeIcon(BitmapFactory.decodeResource(this.resources, this.icoResId))
            notificationManager?.notify(this.notifyId, builder.build())
        } else {
            this.notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            this.builder = NotificationCompat.Builder(this, "")
            this.builder.setContentTitle(getString(R.string.common_update_app_model_prepare))
                    .setWhen(System.currentTimeMillis())
                    .setProgress(100, 1, false)
                    .setSmallIcon(this.icoResId)
                    .setLargeIcon(BitmapFactory.decodeResource(this.resources, this.icoResId))
            notificationManager?.notify(this.notifyId, builder.build())
        }
    }

    /**
     * 获取下载存储位置
     */
    private fun getDownloadDir(): File {
        val cacheFile = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            File(externalCacheDir, "update")
        } else {
            File(cacheDir, "update")
        }
        if (!cacheFile.exists()) {
            cacheFile.mkdirs()
        }
        return cacheFile
    }

    private fun getSaveFileName(url: String?): String {
        if (TextUtils.isEmpty(url) || !url!!.contains("/")) {
            return "noName.apk"
        }
        return url.substring(url.indexOf("/"))
    }

    /**
     * 获取安装意图.
     */
    private fun installIntent(apkFile: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW)
        var uriData: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            uriData = FileProvider.getUriForFile(this, applicationContext.packageName + ".fileProvider", File(apkFile))
        } else {
            uriData = Uri.fromFile(File(apkFile))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        intent.setDataAndType(uriData, "application/vnd.android.package-archive")
        return intent
    }

    /**
     * 开始下载
     */
    fun start() {
        builder.setContentTitle(appName)
        builder.setContentText(getString(R.string.common_update_app_model_prepare))
        notificationManager?.notify(notifyId, builder.build())
    }

    /**
     * 更新进度
     */
    fun update(progress: Int) {
        if ((progress - lastProgressNumber) > 1) {
            lastProgressNumber = progress
            builder.setProgress(100, progress, false)
            builder.setContentText(getString(R.string.common_update_app_model_progress, progress, "%"))
            notificationManager?.notify(notifyId, builder.build())
            val progressIntent = Intent()
            progressIntent.action = ACTION_ON_DOWN_LOAD_APK_PROGRESS
            progressIntent.putExtra(KEY_PROGRESS, progress)
            DadaEventHelper.send(progressIntent)
        }
    }

    /**
     * 下载成功
     */
    fun success(path: String) {
        val intent = installIntent(path)
        notificationManager?.cancelAll()
        startActivity(intent)
        stopSelf()
        DadaEventHelper.send(ACTION_ON_DOWN_LOAD_APK_SUCCESS)
    }

    /**
     * 下载失败
     */
    fun error() {
        notificationManager?.cancelAll()
        stopSelf()
        ToastHelper.toast(getString(R.string.common_update_app_model_update_failed))
        DadaEventHelper.send(ACTION_ON_DOWN_LOAD_APK_ERROR)
    }

}
