/*
 * Holds an app-wide context and account manager set by init, which must run before anything reads
 * them, plus a main-thread Handler and helpers that read the app's label, version name and icon
 * resource. Each helper falls back to the stored context when given null and returns an empty
 * string or 0 on failure.
 */
package com.torletec.zhuozan.framwork.helper

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import com.torletec.zhuozan.framwork.base.IAccountManager

@SuppressLint("StaticFieldLeak")
object CommonHelper {
    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    lateinit var accountManager: IAccountManager<*>

    fun init(context: Context, accountManager: IAccountManager<*>) {
        CommonHelper.context = context
        CommonHelper.accountManager = accountManager
    }

    /**
     * Built on first access; it posts to the main looper whatever thread uses it.
     */
    val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    @JvmStatic
    fun getAppName(context: Context? = null): String {
        val ctx =context?:CommonHelper.context
        return try {
            // A label that is a CharSequence but not a String fails the cast, which is caught and
            // yields "".
            ctx.packageManager.getApplicationLabel(ctx.applicationInfo) as String
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @JvmStatic
    fun getVersionName(context: Context? = null): String {
        val ctx =context?:CommonHelper.context
        return try {
            val packageInfo = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
            packageInfo.versionName ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @JvmStatic
    fun getIcon(context: Context?): Int {
        val ctx =context?:CommonHelper.context
        val packageManager = ctx.packageManager
        var applicationInfo: ApplicationInfo? = null
        try {
            applicationInfo = packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 0 is returned when the lookup failed or the app declares no icon.
        return (applicationInfo?.icon)?: 0
    }
}
