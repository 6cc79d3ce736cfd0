/*
 * Shows an upload percentage in a bar and a text inside an AlertDialog. The last value is kept in
 * progress, so a setProgress call made before the views exist still appears once onCreateDialog
 * builds them. show and dismiss skip calls that would add the dialog twice or act on it when it is
 * not attached.
 */
package com.torletec.zhuozan.dadaabcstudent.uploadlearning.widget

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.torletec.zhuozan.dadaabcstudent.R

/**
 * Upload progress of the learning-result video; closing it, or dismiss(), runs the dismiss
 * callback.
 */
class UploadLearningResultProgressDialog : DialogFragment() {

    private var onDismissCallback: (() -> Unit)? = null
    private var progress = 0
    private var progressBar: ProgressBar? = null
    private var progressText: TextView? = null

    fun setOnDismissCallback(onDismissCallback: () -> Unit) {
        this.onDismissCallback = onDismissCallback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_upload_learning_result_progress, null)
        progressBar = view.findViewById(R.id.uploadProgressBar)
        progressText = view.findViewById(R.id.uploadProgressText)
        showProgress()
        return AlertDialog.Builder(requireContext())
                .setView(view)
                .create()
    }

    fun show(manager: FragmentManager) {
        if (!isAdded && manager.findFragmentByTag(TAG) == null) {
            show(manager, TAG)
        }
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        showProgress()
    }

    private fun showProgress() {
        progressBar?.progress = progress
        // A value of 45 fills the bar to 45 and shows the text 45%.
        progressText?.text = "$progress%"
    }

    override fun dismiss() {
        if (isAdded) {
            // Allowing state loss avoids the exception a plain dismiss raises after the host's
            // state is saved.
            super.dismissAllowingStateLoss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // super runs first, so the fragment's own dismissal handling finishes before the callback
        // runs.
        onDismissCallback?.invoke()
    }

    companion object {
        private const val TAG = "UploadLearningResultProgressDialog"
    }
}
