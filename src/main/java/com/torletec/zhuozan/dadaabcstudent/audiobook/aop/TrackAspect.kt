/*
 * Sends an AudioBookCollectionTopic event through SensorsDataAPI when the woven method's first
 * argument is an AudioBookThematicModel, with properties built from its topic name; any other
 * argument is ignored.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.aop

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookThematicModel
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.Aspect
import org.json.JSONObject

/**
 * Tracks the audio book screens' user actions; the woven call sites hand it their join point.
 */
@Aspect
class TrackAspect {

    fun trackMethodExecution(joinPoint: JoinPoint) {
        val model = joinPoint.args.firstOrNull() as? AudioBookThematicModel ?: return
        SensorsDataAPI.sharedInstance().track(EVENT_COLLECTION_TOPIC,
            JSONObject(AudioBookCollectionAopData.createCollectionTopicAopData(model.topicName)))
    }

    companion object {
        private const val EVENT_COLLECTION_TOPIC = "AudioBookCollectionTopic"
        /**
         * One eagerly created instance, which aspectOf returns to woven code.
         */
        private val instance = TrackAspect()

        @JvmStatic
        fun aspectOf(): TrackAspect = instance
    }
}
