package com.torletec.zhuozan.dadaabcstudent.web.jsbridge.helper

import android.app.Activity
import com.cytato.liveclass.entity.WCRClassJoinInfo
import com.cytato.liveclass.listener.WCRSpeechEvaluator
import com.google.gson.Gson
import java.util.UUID

/**
 * DaDa TV (large live class): room info from the page's JSON, the speech evaluator, and the
 * evaluating token.
 */
object DadaTvHelper {

    /**
     * Token of the current speech evaluation, set by [requestEvaluatingTokenWithAuthorization].
     */
    var evaluatingToken: String? = null
        private set

    /**
     * The page sends the join info as {"user":{...},"classInfo":{...},"uiConfig":{...}} with the
     * field names of [WCRClassJoinInfo].
     */
    fun createRoomInfo(json: String): WCRClassJoinInfo {
        val info = Gson().fromJson(json, WCRClassJoinInfo::class.java)
        requireNotNull(info?.user) { "join info has no user" }
        requireNotNull(info.classInfo) { "join info has no class info" }
        return info
    }

    fun createSpeechEvaluator(activity: Activity): WCRSpeechEvaluator = DelegateSpeechEvaluator(activity)

    fun generateEvalKey(): String = UUID.randomUUID().toString().replace("-", "")

    /**
     * The evaluation is authorised by its own key, which the cloud engine receives as the token.
     */
    fun requestEvaluatingTokenWithAuthorization(key: String) {
        evaluatingToken = key
    }
}
