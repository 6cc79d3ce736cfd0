/*
 * Shows a full-screen tips dialog that can't be cancelled and that closes only when its button is
 * tapped and a caller-supplied check returns true. onCreateView drops the title and makes the
 * window background transparent before inflating the layout. onStart then stretches the window to
 * fill the screen. bindCallBack swaps in the check and returns the dialog for chaining.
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
import kotlinx.android.synthetic.main.oral_follow_read_layout_tips_dialog.*

class FollowReadDetailsTipsDialog : BaseDialogFragment() {

    // By default the dialog may always be dismissed
    private var callBack: () -> Boolean = { true }

    // The title feature is requested here, before the layout is inflated, because Android only
    // accepts window features before content is set.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return inflater.inflate(R.layout.oral_follow_read_layout_tips_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches are ignored, so the button listener below is the only
        // way the dialog closes.
        isCancelable = false
        knowTextView.setOnClickListener {
            if (callBack()) {
                dismiss()
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Window layout is only adjusted while the fragment is attached.
        if (isAdded) {
            dialog?.window?.apply {
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    // Call this before the button is tapped. Returning false from the callback keeps the dialog
    // open.
    fun bindCallBack(c: () -> Boolean): FollowReadDetailsTipsDialog {
        this.callBack = c
        return this
    }

}
