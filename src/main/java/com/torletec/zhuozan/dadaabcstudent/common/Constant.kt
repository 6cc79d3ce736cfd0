/*
 * Exposes server domains, read from InitContentProvider when Constant is first used, and page URLs
 * built from the main domain.
 */
package com.torletec.zhuozan.dadaabcstudent.common

import com.torletec.zhuozan.framwork.InitContentProvider

object Constant {
    @JvmField
    val MAIN_DOMAIN: String = InitContentProvider.mainDomain
    @JvmField
    val ChooseTeacherDomain: String = InitContentProvider.chooseTeacherDomain
    @JvmField
    val API_DOMAIN: String = InitContentProvider.apiDomain
    @JvmField
    val UPLOAD_DOMAIN: String = InitContentProvider.uploadDomain
    @JvmField
    val RESOURCE_DOMAIN: String = InitContentProvider.resourceDomain
    @JvmField
    val VIDEO_DOMAIN: String = InitContentProvider.videoDomain
    @JvmField
    val SensorsData_DOMAIN: String = InitContentProvider.sensorsDataDoMain

    /**
     * The path is appended directly, so the URL is well formed only if MAIN_DOMAIN ends with a
     * slash.
     */
    val PRIVATE_POLICY_URL = MAIN_DOMAIN + "mstudent/privacy_policy"

    val LOGOUT_URL=MAIN_DOMAIN+"mstudent/account/close"

    /**
     * Ends with "dub_id=", so callers append a dub id to complete the share link.
     */
    val AUDIO_BOOKS_SHARE_URL = "$MAIN_DOMAIN" + "mstudent/picture_book/book_list/share/dub_detail?dub_id="

    enum class ScoreLogRuleKey (var keyValue:String){
        AUDIO_BOOK_RESULT("picture_book"),
        EVALUATE("voice_practice"),
    }
}
