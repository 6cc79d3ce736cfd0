/*
 * Keeps the app's chosen language code in memory and in a preference store, and applies it as a
 * locale on a Context. switchLanguage saves the code first and then applies it; getLanguageStatus
 * loads the saved code lazily; getLanguageType, isChineseLanguage and getLocal all resolve from
 * that cached value, mapping "system" through the device locale.
 */
package com.torletec.zhuozan.framwork.helper

import android.content.Context
import android.content.res.Resources
import android.os.Build
import com.torletec.zhuozan.framwork.base.BasePreferenceRepository
import java.util.Locale

object LanguageHelper {
    /**
     * Null until the first read, then kept in step with the preference by saveLanguageStatus.
     */
    private var languageStatus: String? = null
    private val languagePreference = LanguagePreference(CommonHelper.context)

    private class LanguagePreference(context: Context) : BasePreferenceRepository(context) {
        override val name: String
            get() = "languagePreference"

        private val languageStatusKey = "language_status"
        fun setLanguageStatus(languageStatus: String) = setString(languageStatusKey, languageStatus)
        fun getLanguageStatus(): String = getString(languageStatusKey)
    }

    fun getLanguageStatus():String {
        // Only the first call reads the preference; an empty stored value is treated as "system".
        if (languageStatus == null) {
            languageStatus = languagePreference.getLanguageStatus()
            if (languageStatus!!.isEmpty()) languageStatus = "system"
        }
        return languageStatus!!
    }

    fun switchLanguage(context: Context, language: String): Context {
        // The code is saved even when no branch below matches, in which case the context comes
        // back unchanged.
        saveLanguageStatus(language)
        return when (language) {
            "zh_CN" -> languageCompat(context, Locale.SIMPLIFIED_CHINESE)
            "zh_TW" -> languageCompat(context, Locale.TRADITIONAL_CHINESE)
            "en_US" -> languageCompat(context, Locale.ENGLISH)
            "system" -> languageCompat(context, systemLanguage())
            else -> context
        }
    }

    private fun languageCompat(context: Context, locale: Locale): Context {
        val resources = context.resources ?: return context
        val config = resources.configuration ?: return context
        // Font scale is forced to 1 so the system font size setting does not resize the app's
        // text.
        if (config.fontScale != 1f) {
            config.fontScale = 1f
        }
        config.setLocale(locale)
        // From N the locale lives only in the returned Context, which the caller must use; older
        // versions update the existing resources in place and return the same context.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.createConfigurationContext(config)
        } else {
            val dm = resources.displayMetrics
            if (dm != null) {
                resources.updateConfiguration(config, dm)
            }
            context
        }
    }


    private fun saveLanguageStatus(language: String) {
        languageStatus = language
        languagePreference.setLanguageStatus(language)
    }

    fun getLanguageType(): String {
        var currentLanguage = getLanguageStatus()
        // For "system", a zh-TW device gives "zh_TW", any non-Chinese language gives "en_US", and
        // Chinese with another country stays "system".
        if (languageStatus == "system") {
            val sLanguageStr = systemLanguage().language
            val sCountryStr = systemLanguage().country

            currentLanguage = if (sLanguageStr == "zh") {
                when (sCountryStr) {
                    "CN" -> "zh_CN"
                    "TW" -> "zh_TW"
                    else -> currentLanguage
                }
            } else "en_US"
        }
        return currentLanguage
    }

    private fun systemLanguage() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Resources.getSystem().configuration.locales[0]
    } else {
        Locale.getDefault()
    }

    fun isChineseLanguage(): Boolean {
        // Every type except "en_US", including "system", counts as Chinese.
        return getLanguageType() != "en_US"
    }

    fun getLocal(): Locale {
        return when (getLanguageType()) {
            "zh_TW" -> Locale.TRADITIONAL_CHINESE
            "zh_CN" -> Locale.SIMPLIFIED_CHINESE
            else ->  Locale.ENGLISH
        }
    }
}
