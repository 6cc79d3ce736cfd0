package com.torletec.zhuozan.widget.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * DialogFragment that can be shown and dismissed at any time, also after the host saved its state.
 */
open class BaseDialogFragment : DialogFragment() {

    open fun show(manager: FragmentManager) {
        val ft = manager.beginTransaction()
        ft.add(this, this::class.java.simpleName)
        ft.commitAllowingStateLoss()
    }

    override fun dismiss() {
        // A fragment never added, or removed already, has nothing to dismiss.
        if (isAdded) {
            super.dismissAllowingStateLoss()
        }
    }
}
