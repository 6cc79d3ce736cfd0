/*
 * Helpers that a page's live-class bridge calls: parsing the join info, making a speech evaluator
 * for an activity, and creating evaluation keys. It also builds the cache file path that is stored
 * as the evaluating token.
 */
package com.torletec.zhuozan.dadaabcstudent.web.jsbridge.helper

import android.app.Activity
import com.cytato.liveclass.entity.WCRClassJoinInfo
import com.cytato.liveclass.listener.WCRSpeechEvaluator
import com.google.gson.Gson
import com.torletec.zhuozan.framwork.helper.CommonHelper
import java.io.File
import java.util.UUID

/**
 * DaDa TV (large live class): room info from the page's JSON, the speech evaluator, and the
 * evaluating token.
 */
object DadaTvHelper {

    /**
     * Token of the current speech evaluation, set by [requestEvaluatingTokenWithAuthorization]; the
     * engine records the take under it.
     */
    var evaluatingToken: String? = null
        private set

    /**
     * The page sends the join info as {"user":{...},"classInfo":{...},"uiConfig":{...}} with the
     * field names of [WCRClassJoinInfo].
     */
    fun createRoomInfo(json: String): WCRClassJoinInfo {
        // Gson yields null for empty input, so info?.user turns that case into the same
        // IllegalArgumentException as a missing field; malformed JSON throws from Gson instead.
        val info = Gson().fromJson(json, WCRClassJoinInfo::class.java)
        requireNotNull(info?.user) { "join info has no user" }
        requireNotNull(info.classInfo) { "join info has no class info" }
        return info
    }

    fun createSpeechEvaluator(activity: Activity): WCRSpeechEvaluator = DelegateSpeechEvaluator(activity)

    /**
     * A random UUID with its dashes removed, giving 32 hexadecimal characters.
     */
    fun generateEvalKey(): String = UUID.randomUUID().toString().replace("-", "")

    /**
     * The evaluation is authorised by its own key; as the engine records to the token, it names the
     * take's file in the cache.
     */
    fun requestEvaluatingTokenWithAuthorization(key: String) {
        // Each call replaces the previous token; for example, key "abc" gives the absolute path of
        // abc.wav in the app's cache folder.
        evaluatingToken = File(CommonHelper.context.cacheDir, "$key.wav").absolutePath
    }
}
