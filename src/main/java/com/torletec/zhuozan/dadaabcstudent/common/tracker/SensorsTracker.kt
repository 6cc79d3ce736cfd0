/*
 * Facade that forwards each tracking call unchanged to TrackUploadHelper. instance returns the
 * object itself for callers expecting a getter.
 */
package com.torletec.zhuozan.dadaabcstudent.common.tracker

/**
 * The name the tracking aspects use for [TrackUploadHelper]; track2 is its plain event track.
 */
object SensorsTracker {

    val instance: SensorsTracker
        get() = this

    fun track(eventName: String, eventJson: String?) = TrackUploadHelper.track(eventName, eventJson)

    /**
     * Same call as track; the two differ only in name.
     */
    fun track2(event: String, propertiesJson: String?) = TrackUploadHelper.track(event, propertiesJson)

    fun trackBegin(beginEventName: String) = TrackUploadHelper.trackBegin(beginEventName)

    fun trackEnd(endEventName: String, eventJson: String?) = TrackUploadHelper.trackEnd(endEventName, eventJson)

    fun verificationCodeClickUpload(resource: String, codeType: String) =
        TrackUploadHelper.verificationCodeClickUpload(resource, codeType)
}
