/*
 * Adds itself through a transaction committed with state loss allowed and remembers that manager
 * until attach. Repeated show calls before the add runs therefore add it only once, and a dismiss
 * in that gap queues a remove behind the add.
 */
package com.torletec.zhuozan.widget.dialog

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * DialogFragment that can be shown and dismissed at any time, also after the host saved its state.
 */
open class BaseDialogFragment : DialogFragment() {

    // The manager of an add not run yet: a second show waits for it, a dismiss removes it after it.
    private var pendingManager: FragmentManager? = null

    open fun show(manager: FragmentManager) {
        if (isAdded || pendingManager != null) return
        pendingManager = manager
        val ft = manager.beginTransaction()
        ft.add(this, this::class.java.simpleName)
        ft.commitAllowingStateLoss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attach means the add has run, so later dismisses go through dismissAllowingStateLoss.
        pendingManager = null
    }

    override fun dismiss() {
        // A fragment never added, or removed already, has nothing to dismiss.
        if (isAdded) {
            super.dismissAllowingStateLoss()
        } else {
            pendingManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            pendingManager = null
        }
    }
}
