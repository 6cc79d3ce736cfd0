/*
 * Gives the app one shared object for saving and loading cached profile, home, service,
 * reservation, splash-ad, learning-share and score-rule data, plus the last moving icon. Every
 * method forwards to a single CachePreference. That CachePreference is built from
 * CommonHelper.context on first use, so the context must be set before any call. clearCache is the
 * only method that combines several steps.
 */
package com.torletec.zhuozan.dadaabcstudent.provider.local

import com.torletec.zhuozan.dadaabcstudent.model.HomeFoundation
import com.torletec.zhuozan.dadaabcstudent.model.LearningCenterModel
import com.torletec.zhuozan.dadaabcstudent.model.ProfileFoundation
import com.torletec.zhuozan.dadaabcstudent.model.ReservationData
import com.torletec.zhuozan.dadaabcstudent.model.ScoreLogRule
import com.torletec.zhuozan.dadaabcstudent.model.ServiceFoundation
import com.torletec.zhuozan.dadaabcstudent.model.SplashAd
import com.torletec.zhuozan.framwork.helper.CommonHelper

object CacheManger {
    /**
     * The lazy delegate builds this on first access, not when the object loads. Once built, it
     * keeps the context it was given, even if CommonHelper.context changes later.
     */
    private val cachePreference: CachePreference by lazy { CachePreference(CommonHelper.context) }

    /** For callers that reach the cache as CacheManager.instance. */
    @JvmStatic
    val instance: CacheManger
        get() = this

    fun saveProfileCache(profileCache: ProfileFoundation) {
        cachePreference.saveProfile(profileCache)
    }

    fun saveReservationCache(profileCache: ReservationData) {
        cachePreference.saveReservation(profileCache)
    }

    fun loadReservationCache(): ReservationData? {
        return cachePreference.loadReservation()
    }

    fun loadProfileCache(): ProfileFoundation? {
        return cachePreference.loadProfile()
    }

    fun saveHomeCache(foundation: HomeFoundation) {
        cachePreference.saveHome(foundation)
    }

    fun loadHomeCache(): HomeFoundation? {
        return cachePreference.loadHome()
    }

    fun saveServiceCache(foundation: ServiceFoundation) {
        cachePreference.saveService(foundation)
    }

    fun loadServiceCache(): ServiceFoundation? {
        return cachePreference.loadService()
    }

    fun saveSplashAdCache(splashData: SplashAd) {
        cachePreference.saveSplashAd(splashData)
    }

    fun loadSplashAdCache(): SplashAd? {
        return cachePreference.loadSplashAd()
    }

    fun saveLearningShareData(learningCenterModel: LearningCenterModel) {
        cachePreference.saveLearningShareData(learningCenterModel)
    }

    /**
     * Unlike the other loaders, this returns a String rather than the LearningCenterModel type
     * that was saved.
     */
    fun loadLearningShareData(): String? {
        return cachePreference.loadLearningShareData()
    }

    fun saveScoreLogRuleData(scoreLogRule: ScoreLogRule) {
        cachePreference.saveScoreLogRule(scoreLogRule)
    }

    fun loadScoreLogRuleData(): ScoreLogRule? {
        return cachePreference.loadScoreLogRule()
    }

    fun saveLastMovingIcon(icon: String) {
        cachePreference.saveLastMovingIcon(icon)
    }

    /**
     * Declared non-null, unlike the model loaders, whose return types allow null.
     */
    fun getLastMovingIcon(): String {
        return cachePreference.getLastMovingIcon()
    }

    fun clearCache() {
        // the splash ad survives clearing the cache
        val ad = cachePreference.loadSplashAd()
        // The ad must be read before this call, since clearing removes it. If no ad was stored, ad
        // is null and nothing is written back.
        cachePreference.clear()
        ad?.let { cachePreference.saveSplashAd(it) }
    }

    fun updatePreferenceVersion(versionCode: Int) {
        // Passes the version code through, with the second updateVersion argument always fixed to
        // false.
        cachePreference.updateVersion(versionCode, false)
    }
}
