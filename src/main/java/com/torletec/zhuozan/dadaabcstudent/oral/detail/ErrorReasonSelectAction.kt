/*
 * Handles a choice in the error-reason selector dialog. It passes the chosen entry's id to the
 * activity's presenter, then sends the entry's reason text to OralTracker along with the
 * activity's course type, course id and book id.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail

import com.torletec.zhuozan.dadaabcstudent.model.VoicePracticeErrorDetails
import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.SelectorDialog
import com.torletec.zhuozan.dadaabcstudent.oral.aop.OralTracker

class ErrorReasonSelectAction(private val activity: OralPracticeDetailActivity) : (SelectorDialog<VoicePracticeErrorDetails>, SelectorDialog.SelectorEntity<VoicePracticeErrorDetails>) -> Unit {
    override fun invoke(dialog: SelectorDialog<VoicePracticeErrorDetails>, entity: SelectorDialog.SelectorEntity<VoicePracticeErrorDetails>) {
        activity.presenter.selectErrorReason(entity.data.id)
        OralTracker.trackErrorReason(activity.courseType, activity.courseId, activity.bookId, entity.data.reasonContent)
    }
}
