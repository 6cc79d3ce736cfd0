/*
 * A thin facade over WalleChannelReader, LanguageHelper and TimeZone that answers channel,
 * language and time-zone queries. Each call reads the current value from those sources, and
 * nothing is cached here, so a language switched in LanguageHelper shows on the next call.
 */
package com.torletec.zhuozan.framwork.helper

import android.content.Context
import com.meituan.android.walle.WalleChannelReader
import java.util.TimeZone

/**
 * Where and how the app runs: its distribution channel, the language the user chose (see
 * LanguageHelper) and the time zone used for lesson times.
 */
object AppEnvironment {

    /** The channel written into the APK, or null when it carries none. */
    fun getChannel(): String? = WalleChannelReader.getChannel(CommonHelper.context)

    /** The context the app should use for this channel: the application's. */
    fun resolveChannel(context: Context, channel: String): Context = context.applicationContext ?: context

    /** The language in use: "zh_CN", "zh_TW" or "en_US" ("system" when the device's is not one of them). */
    fun getLocale(): String? = LanguageHelper.getLanguageType()

    /** The context with the given language applied. */
    fun wrapContext(context: Context, locale: String): Context = LanguageHelper.switchLanguage(context, locale)

    fun isChinese(): Boolean = LanguageHelper.isChineseLanguage()

    /** True when the user picked a language in the app instead of following the device. */
    fun isAcquired(): Boolean = LanguageHelper.getLanguageStatus() != "system"

    /**
     * Read on every call; the app keeps no zone of its own here.
     */
    fun getTimeZone(): TimeZone = TimeZone.getDefault()
}
