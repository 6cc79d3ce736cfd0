/*
 * A titleless dialog fragment pinned to the bottom of the screen at full width, whose optional
 * ensure and cancel views dismiss it unless a subclass overrides their handlers; subclasses still
 * owe onChanged from WheelChangeListener.
 */
package com.torletec.zhuozan.widget.datepicker.wheel

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.torletec.zhuozan.widget.R
import com.torletec.zhuozan.widget.dialog.BaseDialogFragment

/**
 * A bottom sheet-like dialog holding wheels, with an ensure view (R.id.ensureView) and a cancel
 * view (R.id.cancelView) in its layout.
 */
abstract class BaseWheelDialog : BaseDialogFragment(), WheelChangeListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, once the dialog's window exists, so the gravity and the full-width,
        // wrap-height layout are applied again each time.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Either view may be missing from the layout; then no listener is set for it.
        view.findViewById<View>(R.id.ensureView)?.setOnClickListener { onEnsureClick() }
        view.findViewById<View>(R.id.cancelView)?.setOnClickListener { onCancelClick() }
    }

    open fun onEnsureClick() {
        dismiss()
    }

    open fun onCancelClick() {
        dismiss()
    }
}
