/*
 * Stores and reads analytics context as string extras on an Activity's Intent, so a screen can
 * later find its entrance name and its enter and exit event names. putAopData writes these values,
 * by default onto the current top activity's intent, and the getters read them back.
 * cleanEntranceName removes the entrance so that a later putAopData can set it again.
 */
package com.torletec.zhuozan.dadaabcstudent.common.tracker

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.torletec.zhuozan.dadaabcstudent.common.ActivityHolder
import com.google.gson.Gson
import java.net.URLDecoder

/**
> **TrackerUtil**                          
> 埋点工具                        
*/
object TrackerUtil {

    /**
     * 埋点专用的gson
     */
    val GSON by lazy<Gson> {
        Gson()
    }

    /**
     * 埋点-获取--场景名称
     */
    fun getEntranceName(activity: Activity?): String?{
        // Returns null when the activity, its intent or the extra is missing.
        return activity?.intent?.getStringExtra("entrance_name_key")
    }
    /**
     * 埋点-清理--场景名称
     */
    fun cleanEntranceName(activity: Activity?) {
        activity?.intent?.removeExtra("entrance_name_key")
    }

    /**
     * 埋点-获取--进入事件名称
     */
    fun getEnterName(activity: Activity?): String?{
        return activity?.intent?.getStringExtra("enter_track_name_key")
    }

    /**
     * 埋点-获取--离开事件名称
     */
    fun getExitName(activity: Activity?): String?{
        return activity?.intent?.getStringExtra("exit_track_name_key")
    }

    /**
     * 埋点参数
     */
    fun putAopData(intent: Intent? = ActivityHolder.TopActivityProvider.getTopActivity()?.intent, enterTrackName: String? = null, exitTrackName: String? = null, entranceName: String? = null, trackParams: String? = null) {
        intent?.let {
            // Each value is written only if it is non-empty and the key has no value yet, so the
            // first caller's value wins. Values are URL-decoded, e.g. "home%20page" becomes "home
            // page".
            if(!TextUtils.isEmpty(entranceName) && TextUtils.isEmpty(it.getStringExtra("entrance_name_key"))) {
                it.putExtra("entrance_name_key", URLDecoder.decode(entranceName))
            }
            if(!TextUtils.isEmpty(enterTrackName) && TextUtils.isEmpty(it.getStringExtra("enter_track_name_key"))) {
                it.putExtra("enter_track_name_key", URLDecoder.decode(enterTrackName))
            }
            if(!TextUtils.isEmpty(exitTrackName) && TextUtils.isEmpty(it.getStringExtra("exit_track_name_key"))) {
                it.putExtra("exit_track_name_key", URLDecoder.decode(exitTrackName))

            }
            if(!TextUtils.isEmpty(trackParams) && TextUtils.isEmpty(it.getStringExtra("track_params_key"))) {
                it.putExtra("track_params_key", URLDecoder.decode(trackParams))
            }
        }
    }

    fun createEntranceValue(entrance: String?): String?   {
        // Null or "" gives null. Otherwise, e.g. "banner" becomes {"entrance":"banner"} through
        // the shared, lazily created Gson.
        if(TextUtils.isEmpty(entrance)){
            return null
        }
        return GSON.toJson(
            mapOf("entrance" to entrance)
        )
    }

}
