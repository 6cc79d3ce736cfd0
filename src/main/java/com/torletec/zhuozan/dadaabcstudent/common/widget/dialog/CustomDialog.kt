/*
 * Builder.create puts the layout id into the fragment's arguments, which onCreateView reads back.
 * show(manager, callBack) stores the callback and then shows the dialog. The window fills the
 * screen on a transparent background, and each tap on the layout asks the callback whether to
 * dismiss.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentManager
import com.torletec.zhuozan.widget.dialog.BaseDialogFragment

/**
 * Full-screen dialog showing one layout (a guide); a tap on it asks the callback, which returns
 * whether the dialog closes.
 */
class CustomDialog : BaseDialogFragment() {

    /**
     * The default closes on the first tap. The callback is not saved with the fragment, so a
     * recreated dialog is back to this default.
     */
    private var callBack: () -> Boolean = { true }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Throws when there are no arguments, so the dialog must be created through
        // Builder.create.
        return inflater.inflate(arguments!!.getInt(KEY_LAYOUT), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Not cancelable, so back presses and outside taps are ignored and only the callback
        // decides when the dialog closes.
        isCancelable = false
        view.setOnClickListener {
            if (callBack()) {
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, once the dialog window exists, so that the window fills the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun show(manager: FragmentManager, callBack: () -> Boolean) {
        // Stored before showing, because the tap handler reads it when a tap comes.
        this.callBack = callBack
        show(manager)
    }

    object Builder {
        fun create(@LayoutRes layoutId: Int): CustomDialog = CustomDialog().apply {
            arguments = Bundle().apply { putInt(KEY_LAYOUT, layoutId) }
        }
    }

    companion object {
        private const val KEY_LAYOUT = "custom_dialog_layout"
    }
}
