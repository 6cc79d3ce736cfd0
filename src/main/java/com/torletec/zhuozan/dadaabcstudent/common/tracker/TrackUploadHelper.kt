/*
 * Sends analytics events through the shared SensorsDataAPI instance, building event properties
 * from names, strings and JSON passed in by the caller. Most helpers come in enter/exit pairs. The
 * enter call tracks an event right away and starts a timer under the exit event name. The matching
 * exit call ends that timer, so the exit event carries the elapsed duration. An exit call
 * therefore needs its enter call to have run first with the same exit name. Properties are built
 * fresh on each call, and only the SDK keeps timer state between calls.
 */
package com.torletec.zhuozan.dadaabcstudent.common.tracker

import android.text.TextUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.util.AopUtil
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * 神策跟踪类
 **/
object TrackUploadHelper {

    /**
     * 常规跟踪
     */
    fun track(eventName:String, eventJson:String?){
        // A null eventJson sends the event with no properties. Any other value must parse as a
        // JSON object, or the JSONObject constructor throws.
        SensorsDataAPI.sharedInstance().track(eventName, if (eventJson == null) null else JSONObject(eventJson))
    }


    /**
     * 开始计时
     */
    fun trackBegin(beginEventName:String){
        // Starts a timer keyed by the event name, and trackEnd later reports its duration in
        // seconds.
        SensorsDataAPI.sharedInstance().trackTimer(beginEventName, TimeUnit.SECONDS)
    }

    /**
     * 结束计时
     */
    fun trackEnd(endEventName:String, eventJson:String?){
        // isEmpty treats both null and "" as empty, so either one ends the timer without extra
        // properties instead of trying to parse an empty string.
        if (TextUtils.isEmpty(eventJson)) {
            SensorsDataAPI.sharedInstance().trackTimerEnd(endEventName)
        } else {
            SensorsDataAPI.sharedInstance().trackTimerEnd(endEventName, JSONObject(eventJson))
        }
    }

    /**
     * web进入跟踪
     */
    fun webEnter(enterTrackName:String, exitTrackName: String?, entranceName: String?, jsonObject: JSONObject? = null){
        val properties = JSONObject()

        if(entranceName != null){
            properties.put("entrance", entranceName)
        }
        if(jsonObject!=null) {
            AopUtil.mergeJSONObject(jsonObject, properties)
        }

        SensorsDataAPI.sharedInstance().track(enterTrackName, properties)
        // With no exit name, only the enter event is sent and no timer starts, so a later webExit
        // has nothing to end.
        if(exitTrackName != null) {
            SensorsDataAPI.sharedInstance().trackTimerBegin(exitTrackName)
        }
    }

    /**
     * web离开跟踪
     */
    fun webExit(exitTrackName: String?, entranceName: String?, jsonObject: JSONObject? = null){
        val properties = JSONObject()

        if(entranceName != null){
            properties.put("entrance", entranceName)
        }
        if(jsonObject!=null) {
            AopUtil.mergeJSONObject(jsonObject, properties)
        }

        if(exitTrackName != null) {
            SensorsDataAPI.sharedInstance().trackTimerEnd(exitTrackName, properties)
        }
    }

    /**
     * 视频进入跟踪
     */
    fun videoEnter(enterTrackName:String, exitTrackName: String?, videoUrl: String, videoTitle: String, jsonObject: JSONObject? = null){
        val properties = JSONObject()

        properties.put("video_url", videoUrl)
        properties.put("video_title", videoTitle)

        if(jsonObject!=null) {
            AopUtil.mergeJSONObject(jsonObject, properties)
        }

        SensorsDataAPI.sharedInstance().track(enterTrackName, properties)
        if(exitTrackName != null) {
            SensorsDataAPI.sharedInstance().trackTimerBegin(exitTrackName)
        }
    }

    /**
     * 视频离开跟踪
     */
    fun videoExit(exitTrackName:String, videoUrl: String, videoTitle: String, watchTime: String, jsonObject: JSONObject? = null){
        val properties = JSONObject()

        properties.put("video_url", videoUrl)
        properties.put("video_title", videoTitle)
        // watch_time is sent as the caller's string, alongside the duration the SDK measures for
        // the timer.
        properties.put("watch_time", watchTime)
        if(jsonObject!=null) {
            AopUtil.mergeJSONObject(jsonObject, properties)
        }

        SensorsDataAPI.sharedInstance().trackTimerEnd(exitTrackName, properties)
    }

    fun dadaClassEnter(courseName:String){
        val properties = JSONObject()
        properties.put("course_name", courseName)
        SensorsDataAPI.sharedInstance().track("dadaClassEnter", properties)
        // The event names are fixed here, so dadaClassExit reports a class duration only after
        // dadaClassEnter has started this timer.
        SensorsDataAPI.sharedInstance().trackTimerBegin("dadaClassExit")
    }

    fun dadaClassExit(courseName:String){
        val properties = JSONObject()
        properties.put("course_name", courseName)
        SensorsDataAPI.sharedInstance().trackTimerEnd("dadaClassExit", properties)
    }

    fun verificationCodeClickUpload(resource: String, codeType: String) {
        val properties = JSONObject()
        properties.put("resource",resource)
        properties.put("code_type",codeType)
        SensorsDataAPI.sharedInstance().track("getCode",properties)
    }

}
