/*
 * A ContentProvider used only for its start-up hooks: attachInfo reads the manifest meta-data into
 * static fields, then onCreate hands the speech app id and an image loader to the shared
 * libraries. It answers no queries, since every data method returns null or 0. Other code reads
 * the domains from the companion's fields, which keep their empty defaults when the provider has
 * no meta-data.
 */
package com.torletec.zhuozan.framwork

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.glide.GlideImageLoader
import com.torletec.zhuozan.voicelib.VoiceManager

/**
 * Started by the system before the Application: takes the debug flag from the app's build and the
 * server domains from its <meta-data> in the manifest.
 */
class InitContentProvider : ContentProvider() {

    companion object {
        /**
         * JvmField exposes these as plain static fields to Java callers.
         */
        @JvmField
        var isDebug: Boolean = false

        @JvmField
        var mainDomain: String = ""
        @JvmField
        var chooseTeacherDomain: String = ""
        @JvmField
        var apiDomain: String = ""
        @JvmField
        var uploadDomain: String = ""
        @JvmField
        var resourceDomain: String = ""
        @JvmField
        var videoDomain: String = ""
        @JvmField
        var sensorsDataDoMain: String = ""

        /**
         * Read only by onCreate; unlike the domains, it is private.
         */
        private var ttsAppId: String = ""

        /**
         * A missing key gives "" rather than null.
         */
        private fun Bundle.domain(key: String): String = getString(key) ?: ""

        fun init(context: Context, metaData: Bundle?) {
            // True only when the installed build's manifest marks it as debuggable.
            isDebug = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            // Without meta-data, the domains and ttsAppId keep their current values.
            val data = metaData ?: return
            mainDomain = data.domain("mainDomain")
            chooseTeacherDomain = data.domain("chooseTeacherDomain")
            apiDomain = data.domain("apiDomain")
            uploadDomain = data.domain("uploadDomain")
            resourceDomain = data.domain("resourceDomain")
            videoDomain = data.domain("videoDomain")
            sensorsDataDoMain = data.domain("sensorsDataDoMain")
            ttsAppId = data.domain("ttsAppId")
        }
    }

    override fun attachInfo(context: Context, info: ProviderInfo?) {
        // the host hands the provider's info without its meta-data, so it is asked for
        init(context, context.packageManager.getProviderInfo(ComponentName(context, javaClass), PackageManager.GET_META_DATA).metaData)
        // init must run before this call, because super.attachInfo invokes onCreate, which reads
        // the ttsAppId that init sets.
        super.attachInfo(context, info)
    }

    override fun onCreate(): Boolean {
        // The shared libraries' engines, set up before the Application starts its screens.
        ImageLoader.setEngine(GlideImageLoader())
        VoiceManager.setTtsAppID(ttsAppId)
        // Returning true reports that the provider loaded.
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
