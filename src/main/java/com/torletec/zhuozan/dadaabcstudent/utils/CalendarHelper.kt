/*
 * Adds an event to the device calendar after asking for calendar read and write permission, and
 * reports the outcome through a ReplaySubject that is handed back to the caller at once.
 * addCalender starts the permission request. CalendarPermissionConsumer receives the grant result
 * and either emits false or hands off to insertEvent. insertEvent checks the model, finds or
 * creates the app's local calendar, inserts the event and, when a reminder is wanted, passes on to
 * addReminder. Each path ends by signalling the subject, and because it replays, a subscriber that
 * attaches after the result still receives it.
 */
package com.torletec.zhuozan.dadaabcstudent.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.provider.CalendarContract
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.model.CalendarModel
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.helper.PermissionHelper
import io.reactivex.functions.Consumer
import io.reactivex.subjects.ReplaySubject
import java.util.TimeZone

/**
 * Provider calls happen only on the granted branch of the permission consumer, which lint cannot
 * follow.
 */
@SuppressLint("MissingPermission")
object CalendarHelper {

    /**
     * isRemind defaults to true, so a reminder row is added unless the caller passes false.
     */
    fun addCalender(activity: Activity, calendarModel: CalendarModel, isRemind: Boolean = true): ReplaySubject<Boolean> {
        // A ReplaySubject keeps the single Boolean even when the permission answer arrives before
        // anyone subscribes.
        val replaySubject = ReplaySubject.create<Boolean>()
        val helper = PermissionHelper(activity)
        helper.request(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR).subscribe(CalendarPermissionConsumer(activity, replaySubject, calendarModel, isRemind))
        return replaySubject
    }

    /**
     * Carries the activity, model and subject across the asynchronous permission request so the
     * insert can continue once the answer arrives.
     */
    private class CalendarPermissionConsumer(private val activity: Activity, private val replaySubject: ReplaySubject<Boolean>, private val calendarModel: CalendarModel, private val isRemind: Boolean) : Consumer<Boolean> {

        override fun accept(t: Boolean?) {
            onPermissionResult(t!!)
        }

        private fun onPermissionResult(granted: Boolean) {
            if (!granted) {
                val propertyPreference = PropertyPreference(activity)
                // The denial toast shows only once, because the flag is switched off right after;
                // later denials stay silent until something turns the flag back on.
                if (propertyPreference.isCalendarToastEnabled()) {
                    ToastHelper.toast(R.string.calendar_no_permission_toast, false)
                    propertyPreference.setCalendarToastEnabled(false)
                }
                replaySubject.onNext(false)
                replaySubject.onComplete()
                return
            }

            insertEvent(calendarModel, isRemind, replaySubject)
        }
    }

    /**
     * Both times must be positive and the title, description and url must be non-empty, otherwise
     * false is emitted without touching the provider; calendarUrl is only checked here and is not
     * written to the event.
     */
    private fun insertEvent(model: CalendarModel, isRemind: Boolean, subject: ReplaySubject<Boolean>) {
        if (!(model.calendarEndTime > 0) || !(model.calendarStartTime > 0) || isIncomplete(model)) {
            subject.onNext(false)
            subject.onComplete()
            return
        }
        // If no calendar can be found or created, the id falls back to 0.
        val calId = getCalendarAccountId() ?: 0
        val values = ContentValues()
        values.put(CalendarContract.Events.DTSTART, model.calendarStartTime)
        values.put(CalendarContract.Events.DTEND, model.calendarEndTime)
        values.put(CalendarContract.Events.TITLE, model.calendarTitle)
        values.put(CalendarContract.Events.DESCRIPTION, model.calendarValue)
        values.put(CalendarContract.Events.CALENDAR_ID, calId)
        // Uses the same default zone id that a newly created calendar gets.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, getDefaultTimeZoneId())
        // An exception from the provider is passed to subscribers as onError instead of being
        // thrown to the caller.
        try {
            val uri = CommonHelper.context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
            if (uri == null) {
                subject.onNext(false)
                subject.onComplete()
            } else if (isRemind) {
                addReminder(uri, model.remindTime, subject)
            } else {
                subject.onNext(true)
                subject.onComplete()
            }
        } catch (e: Exception) {
            subject.onError(e)
            subject.onComplete()
        }

    }

    /**
     * TextUtils.isEmpty treats null as empty, so a missing field counts as incomplete.
     */
    private fun isIncomplete(model: CalendarModel) = TextUtils.isEmpty(model.calendarTitle) || TextUtils.isEmpty(model.calendarValue) || TextUtils.isEmpty(model.calendarUrl)

    /**
     * ContentUris.parseId reads the event id from the last path segment of the inserted event uri,
     * and MINUTES sets how many minutes before the start the reminder fires. True is emitted only
     * when the reminder insert returns a uri.
     */
    private fun addReminder(uri: Uri, remindTime: Int, subject: ReplaySubject<Boolean>) {
        val contentResolver = CommonHelper.context.contentResolver
        val values = ContentValues()
        values.put(CalendarContract.Reminders.MINUTES, remindTime)
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(uri))
        values.put(CalendarContract.Reminders.METHOD, 1)
        try {
            if (contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, values) == null) {
                subject.onNext(false)
            } else {
                subject.onNext(true)
            }
        } catch (e: Exception) {
            subject.onError(e)
        }

        // Reached on every branch, including after onError.
        subject.onComplete()
    }

    // Reuses the app's local calendar account, creating it when missing
    private fun getCalendarAccountId() = queryCalendarAccountId() ?: createCalendarAccount()

    /**
     * The Calendars table accepts inserts only from a sync adapter, so the uri carries
     * CALLER_IS_SYNCADAPTER together with an account name and type that match the values. Returns
     * the new row id, or null when the insert returns no uri.
     */
    private fun createCalendarAccount(): Int? {
        val values = ContentValues()
        values.put(CalendarContract.Calendars.NAME, "Lessons")
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, "lessons@calendar.example")
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, "LOCAL")
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Lessons")
        values.put(CalendarContract.Calendars.VISIBLE, 1)
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, ContextCompat.getColor(CommonHelper.context, R.color.colorPrimary))
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, 700)
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1)
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, getDefaultTimeZoneId())
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, "lessons@calendar.example")
        values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)
        val calendarUri = CalendarContract.Calendars.CONTENT_URI.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true").appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "lessons@calendar.example").appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "LOCAL").build()
        val uri = CommonHelper.context.contentResolver.insert(calendarUri, values)
        var id: Int? = null
        if (uri != null) {
            id = ContentUris.parseId(uri).toInt()
        }
        return id
    }


    /**
     * Matches on the same name and account name that createCalendarAccount writes, so repeated
     * calls reuse one calendar instead of adding duplicates. If several rows match, the first
     * row's id is used; with no match or no cursor the result is null.
     */
    private fun queryCalendarAccountId(): Int? {
        val selection = "((${CalendarContract.Calendars.NAME} = ?) AND (${CalendarContract.Calendars.ACCOUNT_NAME} = ?))"
        val selectionArgs = arrayOf("Lessons", "lessons@calendar.example")
        val cursor = CommonHelper.context.contentResolver?.query(CalendarContract.Calendars.CONTENT_URI, null, selection, selectionArgs, null);
        // use closes the cursor, including on the early return inside the block.
        cursor?.use {
            if (it.count > 0) {
                it.moveToFirst()
                return it.getInt(it.getColumnIndex(CalendarContract.Calendars._ID))
            }
        }
        return null
    }

    private fun getDefaultTimeZoneId(): String {
        val timeZone = TimeZone.getDefault()
        return timeZone.id
    }


}
