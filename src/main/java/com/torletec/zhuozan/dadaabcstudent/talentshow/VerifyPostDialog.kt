/*
 * Builds an AlertDialog around its own layout; the caller may set a click listener before showing
 * it under the fixed tag.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Tells the student that posting is not possible yet; its one button runs the click listener.
 */
class VerifyPostDialog : DialogFragment() {

    private var onClickListener: ((View) -> Unit)? = null

    fun setOnClickListener(listener: (View) -> Unit) {
        onClickListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated without a parent, since the AlertDialog supplies the container through setView.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.talentshow_dialog_verify_post, null)
        view.findViewById<View>(R.id.verifyPostKnowView)!!.setOnClickListener {
            // With a listener set, only the listener runs, so closing the dialog is up to it;
            // without one, the tap dismisses the dialog.
            onClickListener?.invoke(it) ?: dismiss()
        }
        return AlertDialog.Builder(requireContext())
                .setView(view)
                .create()
    }

    fun show(manager: FragmentManager) {
        show(manager, TAG)
    }

    companion object {
        private const val TAG = "VerifyPostDialog"
    }
}
