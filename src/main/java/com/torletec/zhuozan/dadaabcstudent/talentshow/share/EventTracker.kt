/*
 * Sends the talent-show leave event to the analytics tracker, with one shared instance handed out
 * by both static accessors.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.share

import com.torletec.zhuozan.dadaabcstudent.common.tracker.SensorsTracker
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.Aspect

/**
 * Talent-show page events; BaseActivity calls trackDestroy by hand when the home screen goes away.
 */
@Aspect
class EventTracker {

    /**
     * The event is sent with no properties.
     */
    fun trackDestroy(joinPoint: JoinPoint) {
        SensorsTracker.instance.track2("da_talent_show_leave", null)
    }

    companion object {
        private val tracker by lazy { EventTracker() }

        @JvmStatic
        fun getInstance(): EventTracker = tracker

        /**
         * aspectOf is the name AspectJ looks for when it needs the aspect instance; it returns the
         * same lazily built object as getInstance.
         */
        @JvmStatic
        fun aspectOf(): EventTracker = tracker
    }
}
