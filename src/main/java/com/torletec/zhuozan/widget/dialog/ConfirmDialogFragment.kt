/*
 * Builds a confirm/cancel alert dialog from a custom layout, using the public fields that callers
 * set directly or through the chaining setters. The fields are read only once, when the dialog is
 * created, so they must be set before the fragment is shown; later changes do not reach a dialog
 * already built. Each button first calls its optional listener with the dialog and then dismisses
 * it.
 */
package com.torletec.zhuozan.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.torletec.zhuozan.widget.R
import kotlinx.android.synthetic.main.layout_confirm_dialog.view.*

class ConfirmDialogFragment : BaseDialogFragment() {
    var title: String? = null
    var message: String? = null
    var confirmText: String? = null
    var cancelText: String? = null
    var isShowCancel = true
    var cancelClickListener: OnCancelClickListener? = null
    var confirmClickListener: OnConfirmClickListener? = null
    var showListener: DialogInterface.OnShowListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = activity!! as Context
        val builder = AlertDialog.Builder(context)
        // The layout is inflated without a parent because AlertDialog.Builder.setView attaches it;
        // a null title is still assigned and leaves the title view blank.
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_confirm_dialog, null)
        builder.setView(view)
        view.confirmDialogTitleTextView.text = title

        view.confirmDialogContentTextView.text = message

        // A null cancelText or confirmText falls back to the string resources, but an empty string
        // is kept and gives a button with no label.
        view.confirmDialogUnsureTextView.text = cancelText ?: getString(R.string.cancel)

        view.confirmDialogEnsureTextView.text = confirmText ?: getString(R.string.confirm)

        // The content view is hidden when message is null or has no characters, so a dialog can
        // show just a title and buttons.
        view.confirmDialogContentTextView.visibility = if (!TextUtils.isEmpty(message))
            View.VISIBLE
        else
            View.GONE
        if (isShowCancel)
            view.confirmDialogUnsureTextView.visibility = View.VISIBLE
        else
            view.confirmDialogUnsureTextView.visibility = View.GONE
        // The listener is called before dismiss, so it still sees the dialog open; with no
        // listener set, the click only dismisses.
        view.confirmDialogEnsureTextView.setOnClickListener {
            run {
                confirmClickListener?.invoke(dialog)
                dialog?.dismiss()
            }
        }
        view.confirmDialogUnsureTextView.setOnClickListener {
            cancelClickListener?.invoke(dialog)
            dialog?.dismiss()
        }
        val create = builder.create()
        // A null showListener installs no show callback; it must be set before creation to take
        // effect.
        create.setOnShowListener(showListener)
        return create
    }

    fun setTitle(title: String): ConfirmDialogFragment {
        this.title = title
        return this
    }

    fun setMessage(message: String?): ConfirmDialogFragment {
        this.message = message
        return this
    }

    fun setCancelText(cancelText: String): ConfirmDialogFragment {
        this.cancelText = cancelText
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
}
