/*
 * Every flag is a read or a write on the private dada_property preferences file, which is opened
 * lazily on first access. Constructing the object therefore touches no storage. Booleans go
 * through the public getBoolean and putBoolean, which other code may also call with its own keys.
 * Per-account flags append the account id to a key prefix; for example, account 1024 gives
 * info_tip_closed_1024, so each account keeps separate state. First-time flags such as splash,
 * launch, privacy and guide shown default to false. Prompts that stay on until switched off, such
 * as the audio book guide, evaluate guide and tips, follow-read guide, calendar toast and
 * screenshot, default to true.
 */
package com.torletec.zhuozan.dadaabcstudent.provider.local

import android.content.Context
import android.content.SharedPreferences

/**
 * App-wide flags kept in SharedPreferences: privacy consent, guides shown, tips closed per
 * account, permission prompt time and the like.
 */
class PropertyPreference(context: Context) {

    /**
     * The lazy initializer captures context, so the application context is looked up only on the
     * first property or method call.
     */
    private val preferences: SharedPreferences by lazy {
        context.applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }

    /**
     * This reads 0 until a value has been set.
     */
    var courseCountShowTime: Long
        get() = preferences.getLong(KEY_COURSE_COUNT_SHOW_TIME, 0L)
        set(value) = preferences.edit().putLong(KEY_COURSE_COUNT_SHOW_TIME, value).apply()

    /**
     * It stays true until setCanAudioBookGuide(false) is stored.
     */
    val isCanAudioBookGuide: Boolean
        get() = preferences.getBoolean(KEY_AUDIO_BOOK_GUIDE, true)

    fun setCanAudioBookGuide(canGuide: Boolean) = putBoolean(KEY_AUDIO_BOOK_GUIDE, canGuide)

    fun getBoolean(key: String, defValue: Boolean): Boolean = preferences.getBoolean(key, defValue)

    /**
     * apply updates memory at once and writes to disk in the background, so a read right after
     * this already sees the value.
     */
    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun setSplashShown(shown: Boolean) = putBoolean(KEY_SPLASH_SHOWN, shown)

    fun isSplashShown(): Boolean = getBoolean(KEY_SPLASH_SHOWN, false)

    fun setAppLaunched(launched: Boolean) = putBoolean(KEY_APP_LAUNCHED, launched)

    fun isAppLaunched(): Boolean = getBoolean(KEY_APP_LAUNCHED, false)

    fun isPrivacyAgreed(): Boolean = getBoolean(KEY_PRIVACY_AGREED, false)

    /**
     * Through this class, consent can only be recorded as true; no method here stores false.
     */
    fun markPrivacyAgreed() = putBoolean(KEY_PRIVACY_AGREED, true)

    fun isGuideShown(): Boolean = getBoolean(KEY_GUIDE_SHOWN, false)

    fun setGuideShown(shown: Boolean) = putBoolean(KEY_GUIDE_SHOWN, shown)

    fun getPermissionRequestTime(): Long = preferences.getLong(KEY_PERMISSION_REQUEST_TIME, 0L)

    /**
     * This stores the current wall-clock time in milliseconds, which callers can compare with
     * getPermissionRequestTime to measure elapsed time; an unset value reads 0.
     */
    fun savePermissionRequestTime() =
            preferences.edit().putLong(KEY_PERMISSION_REQUEST_TIME, System.currentTimeMillis()).apply()

    /**
     * The key is the prefix followed by the decimal account id, so different accounts never share
     * this flag.
     */
    fun isProfileTabClicked(accountId: Int): Boolean = getBoolean(KEY_PROFILE_TAB_CLICKED + accountId, false)

    fun setProfileTabClicked(accountId: Int, clicked: Boolean) = putBoolean(KEY_PROFILE_TAB_CLICKED + accountId, clicked)

    fun isInfoTipClosed(accountId: Int): Boolean = getBoolean(KEY_INFO_TIP_CLOSED + accountId, false)

    fun setInfoTipClosed(accountId: Int, closed: Boolean) = putBoolean(KEY_INFO_TIP_CLOSED + accountId, closed)

    fun isBirthdayTipClosed(accountId: Int): Boolean = getBoolean(KEY_BIRTHDAY_TIP_CLOSED + accountId, false)

    fun setBirthdayTipClosed(accountId: Int, closed: Boolean) = putBoolean(KEY_BIRTHDAY_TIP_CLOSED + accountId, closed)

    /**
     * No setter exists here, so this reads true unless the key was written through putBoolean.
     */
    fun isScreenShotEnabled(): Boolean = getBoolean(KEY_SCREEN_SHOT_ENABLED, true)

    fun isSquadGuideShown(): Boolean = getBoolean(KEY_SQUAD_GUIDE_SHOWN, false)

    /**
     * This can only mark the guide as shown, never unset it.
     */
    fun setSquadGuideShown() = putBoolean(KEY_SQUAD_GUIDE_SHOWN, true)

    fun isDefaultSystemNotificationRead(): Boolean = getBoolean(KEY_SYSTEM_NOTIFICATION_READ, false)

    fun setDefaultSystemNotificationRead(read: Boolean) = putBoolean(KEY_SYSTEM_NOTIFICATION_READ, read)

    fun isCalendarToastEnabled(): Boolean = getBoolean(KEY_CALENDAR_TOAST, true)

    fun setCalendarToastEnabled(enabled: Boolean) = putBoolean(KEY_CALENDAR_TOAST, enabled)

    fun needShowEvaluateGuide(): Boolean = getBoolean(KEY_EVALUATE_GUIDE, true)

    fun setNeedShowEvaluateGuide(show: Boolean) = putBoolean(KEY_EVALUATE_GUIDE, show)

    fun needShowEvaluateTips(): Boolean = getBoolean(KEY_EVALUATE_TIPS, true)

    fun setNeedShowEvaluateTips(show: Boolean) = putBoolean(KEY_EVALUATE_TIPS, show)

    /**
     * This is stored under the follow-read guide key and defaults to true.
     */
    fun shouldShowGuide(): Boolean = getBoolean(KEY_FOLLOW_READ_GUIDE, true)

    fun setShouldShowGuide(show: Boolean) = putBoolean(KEY_FOLLOW_READ_GUIDE, show)

    companion object {
        private const val NAME = "dada_property"
        private const val KEY_COURSE_COUNT_SHOW_TIME = "course_count_show_time"
        private const val KEY_AUDIO_BOOK_GUIDE = "audio_book_guide"
        private const val KEY_SPLASH_SHOWN = "splash_shown"
        private const val KEY_APP_LAUNCHED = "app_launched"
        private const val KEY_PRIVACY_AGREED = "privacy_agreed"
        private const val KEY_GUIDE_SHOWN = "guide_shown"
        private const val KEY_PERMISSION_REQUEST_TIME = "permission_request_time"
        private const val KEY_PROFILE_TAB_CLICKED = "profile_tab_clicked_"
        private const val KEY_INFO_TIP_CLOSED = "info_tip_closed_"
        private const val KEY_BIRTHDAY_TIP_CLOSED = "birthday_tip_closed_"
        private const val KEY_SCREEN_SHOT_ENABLED = "screen_shot_enabled"
        private const val KEY_SQUAD_GUIDE_SHOWN = "squad_guide_shown"
        private const val KEY_SYSTEM_NOTIFICATION_READ = "system_notification_read"
        private const val KEY_CALENDAR_TOAST = "calendar_toast"
        private const val KEY_EVALUATE_GUIDE = "evaluate_guide"
        private const val KEY_EVALUATE_TIPS = "evaluate_tips"
        private const val KEY_FOLLOW_READ_GUIDE = "follow_read_guide"
    }
}
