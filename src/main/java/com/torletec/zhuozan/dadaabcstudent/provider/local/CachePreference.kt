/*
 * Each typed save and load pair stores one model under its own key in the private dada_cache file,
 * going through the shared save and load helpers. Those helpers turn models into Gson JSON strings
 * and back, and return null when nothing was saved or the JSON fails to parse. updateVersion wipes
 * the file when the app version changes but keeps the last moving icon and records the new
 * version. The learning share data is saved as JSON but read back as the raw string.
 */
package com.torletec.zhuozan.dadaabcstudent.provider.local

import android.content.Context
import android.content.SharedPreferences
import com.torletec.zhuozan.dadaabcstudent.model.HomeFoundation
import com.torletec.zhuozan.dadaabcstudent.model.LearningCenterModel
import com.torletec.zhuozan.dadaabcstudent.model.ProfileFoundation
import com.torletec.zhuozan.dadaabcstudent.model.ReservationData
import com.torletec.zhuozan.dadaabcstudent.model.ScoreLogRule
import com.torletec.zhuozan.dadaabcstudent.model.ServiceFoundation
import com.torletec.zhuozan.dadaabcstudent.model.SplashAd
import com.google.gson.Gson

/**
 * Last server answers of the main screens, kept as JSON in SharedPreferences so a screen can show
 * them before the network answers.
 */
class CachePreference(context: Context) {

    private val preferences: SharedPreferences =
            context.applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    private val gson = Gson()

    fun saveProfile(profile: ProfileFoundation) = save(KEY_PROFILE, profile)

    fun loadProfile(): ProfileFoundation? = load(KEY_PROFILE, ProfileFoundation::class.java)

    fun saveReservation(reservation: ReservationData) = save(KEY_RESERVATION, reservation)

    fun loadReservation(): ReservationData? = load(KEY_RESERVATION, ReservationData::class.java)

    fun saveHome(home: HomeFoundation) = save(KEY_HOME, home)

    fun loadHome(): HomeFoundation? = load(KEY_HOME, HomeFoundation::class.java)

    fun saveService(service: ServiceFoundation) = save(KEY_SERVICE, service)

    fun loadService(): ServiceFoundation? = load(KEY_SERVICE, ServiceFoundation::class.java)

    fun saveSplashAd(ad: SplashAd) = save(KEY_SPLASH_AD, ad)

    fun loadSplashAd(): SplashAd? = load(KEY_SPLASH_AD, SplashAd::class.java)

    fun saveLearningShareData(model: LearningCenterModel) = save(KEY_LEARNING_SHARE, model)

    /**
     * This returns the stored JSON text, not a parsed LearningCenterModel, so callers parse it
     * themselves; it is null when nothing was saved.
     */
    fun loadLearningShareData(): String? = preferences.getString(KEY_LEARNING_SHARE, null)

    fun saveScoreLogRule(rule: ScoreLogRule) = save(KEY_SCORE_LOG_RULE, rule)

    fun loadScoreLogRule(): ScoreLogRule? = load(KEY_SCORE_LOG_RULE, ScoreLogRule::class.java)

    fun saveLastMovingIcon(icon: String) = preferences.edit().putString(KEY_LAST_MOVING_ICON, icon).apply()

    /**
     * The result is never null: an empty string comes back when nothing has been saved.
     */
    fun getLastMovingIcon(): String = preferences.getString(KEY_LAST_MOVING_ICON, "") ?: ""

    /**
     * This also removes the stored version and the moving icon. The next updateVersion call then
     * reads -1, treats the version as changed and clears again.
     */
    fun clear() = preferences.edit().clear().apply()

    /**
     * Drops the cached answers when the app version changed since they were stored (or always when
     * force is set), since their shape may have changed with it.
     */
    fun updateVersion(versionCode: Int, force: Boolean) {
        // -1 means no version has been recorded, as on first launch. For example, a stored -1
        // against versionCode 42 differs, so the file is cleared and 42 is written.
        val stored = preferences.getInt(KEY_VERSION, -1)
        if (force || stored != versionCode) {
            // The icon is read before the wipe so it can be written back afterwards.
            val icon = getLastMovingIcon()
            clear()
            // This edit is applied after the clear, so the version and the icon are the only keys
            // left.
            preferences.edit().putInt(KEY_VERSION, versionCode).putString(KEY_LAST_MOVING_ICON, icon).apply()
        }
    }

    private fun save(key: String, value: Any) {
        preferences.edit().putString(key, gson.toJson(value)).apply()
    }

    /**
     * Any Gson failure, such as a model whose stored shape no longer matches, becomes null instead
     * of an exception.
     */
    private fun <T> load(key: String, type: Class<T>): T? {
        val json = preferences.getString(key, null) ?: return null
        return try {
            gson.fromJson(json, type)
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        private const val NAME = "dada_cache"
        private const val KEY_VERSION = "version"
        private const val KEY_PROFILE = "profile"
        private const val KEY_RESERVATION = "reservation"
        private const val KEY_HOME = "home"
        private const val KEY_SERVICE = "service"
        private const val KEY_SPLASH_AD = "splash_ad"
        private const val KEY_LEARNING_SHARE = "learning_share"
        private const val KEY_SCORE_LOG_RULE = "score_log_rule"
        private const val KEY_LAST_MOVING_ICON = "last_moving_icon"
    }
}
