/*
 * Shows a confirm dialog, built from a custom layout, with an optional cancel button. Callers set
 * the text and options through chained setters before calling show, because onCreateDialog reads
 * those fields only when the dialog is built. Each button runs its listener, with the dialog as
 * receiver, and then dismisses the dialog. Showing and dismissing both tolerate state loss.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.appcompat.app.AlertDialog
import android.view.LayoutInflater
import android.view.View

import com.torletec.zhuozan.dadaabcstudent.R

import kotlinx.android.synthetic.main.layout_confirm_dialog.view.*

class ConfirmDialogFragment : DialogFragment() {

    private var title: String? = null
    private var message: String? = null
    private var isShowCancel = true
    private var confirmText: String? = null
    private var cancelText: String? = null

    var confirmClickListener: (DialogInterface.() -> Unit)? = null
    var cancelClickListener: (DialogInterface.() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!)
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_confirm_dialog, null)
        builder.setView(dialogView)
        dialogView.confirmDialogTitleTextView.text = title
        dialogView.confirmDialogContentTextView.text = message
        // A null label falls back to the cancel or confirm string resource.
        dialogView.confirmDialogUnsureTextView.text = cancelText ?: this@ConfirmDialogFragment.getString(R.string.cancel)
        dialogView.confirmDialogEnsureTextView.text = confirmText ?: this@ConfirmDialogFragment.getString(R.string.confirm)

        if (isShowCancel){
            dialogView.confirmDialogUnsureTextView.visibility = View.VISIBLE
        } else {
            dialogView.confirmDialogUnsureTextView.visibility = View.GONE
        }

        // The listener runs before dismiss, so it can still use the open dialog. A null listener
        // just dismisses.
        dialogView.confirmDialogEnsureTextView.setOnClickListener {
            confirmClickListener?.invoke(dialog!!)
            dialog!!.dismiss()
        }
        dialogView.confirmDialogUnsureTextView.setOnClickListener {
            cancelClickListener?.invoke(dialog!!)
            dialog!!.dismiss()
        }
        return builder.create()
    }

    fun setTitle(title: String): ConfirmDialogFragment {
        this.title = title
        return this
    }

    fun setMessage(message: String?): ConfirmDialogFragment {
        this.message = message
        return this
    }

    fun setConfirmText(confirmText: String): ConfirmDialogFragment {
        this.confirmText = confirmText
        return this
    }

    fun isShowCancelButton(isShowCancel: Boolean): ConfirmDialogFragment {
        this.isShowCancel = isShowCancel
        return this
    }


    // Dismissing on detach goes through the isAdded check below, so it does nothing once the
    // fragment is already removed.
    override fun onDetach() {
        super.onDetach()
        dismiss()
    }

    // Every dismiss is routed to the state-loss variant, so dismissing after onSaveInstanceState
    // does not throw.
    override fun dismiss() {
        dismissAllowingStateLoss()
    }

    override fun dismissAllowingStateLoss() {
        if (isAdded) {
            super.dismissAllowingStateLoss()
        }
    }

    // Adds the fragment under a fixed tag and commits allowing state loss, so showing after the
    // state is saved does not throw. The dialog itself is created later, when the transaction
    // runs.
    fun show(manager: FragmentManager) {
        val ft = manager.beginTransaction()
        ft.add(this, "ConfirmDialogFragment")
        ft.commitAllowingStateLoss()
    }

}
