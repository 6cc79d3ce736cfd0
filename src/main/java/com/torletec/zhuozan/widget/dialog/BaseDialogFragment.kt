package com.torletec.zhuozan.widget.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * DialogFragment that can be shown and dismissed at any time, also after the host saved its state.
 */
open class BaseDialogFragment : DialogFragment() {

    // Set from show() until attached, so a second show() before the add commits adds nothing
    private var adding = false

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        adding = false
    }

    open fun show(manager: FragmentManager) {
        if (isAdded || adding) return
        adding = true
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
