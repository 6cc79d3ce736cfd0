/*
 * Full-screen guide dialog that only its confirm button can close, because isCancelable is false.
 * onCreateView removes the title and makes the window background transparent before inflating the
 * layout. onViewCreated wires the button, and onStart stretches the window to fill the screen.
 * setConfirmCallback returns the dialog so it can be chained before showing.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread.details.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.widget.dialog.BaseDialogFragment
import kotlinx.android.synthetic.main.oral_dialog_follow_read.*

/**
 * First-use guide of the practice screen: how to listen, record and replay.
 */
class FollowReadDialog : BaseDialogFragment() {

    // Returns whether the dialog should close; the default closes on every tap.
    private var confirmCallback: () -> Boolean = { true }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.apply {
            // Done before the layout is inflated, since a window feature must be requested before
            // content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return inflater.inflate(R.layout.oral_dialog_follow_read, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = false
        confirmTextView.setOnClickListener {
            if (confirmCallback()) {
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (isAdded) {
            // The isAdded check skips resizing when the fragment is not attached.
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    fun setConfirmCallback(c: () -> Boolean): FollowReadDialog {
        this.confirmCallback = c
        return this
    }
}
