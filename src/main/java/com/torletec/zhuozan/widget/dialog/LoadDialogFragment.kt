/*
 * Shows a loading dialog with a transparent background and no title, choosing one of two layouts
 * depending on whether a hint message was set. setHintMessage and setOnTouchOutSide only store
 * values that onCreateView reads, so they must be called before the view is created.
 * hideNavigation is read in onStart, so it must be set before the dialog starts.
 */
package com.torletec.zhuozan.widget.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.torletec.zhuozan.widget.R

class LoadDialogFragment : BaseDialogFragment() {
    /**
     * Passed to setCanceledOnTouchOutside; false by default, so touching outside the dialog does
     * not cancel it.
     */
    private var onTouchOutSide = false
    private var hintMessage: String? = null
    private var hideNavigation = false

    override fun onStart() {
        super.onStart()
        if (hideNavigation) {
            hideNavigationBar()
        }
    }

    fun hideNavigation(hide: Boolean = true) {
        hideNavigation = hide
    }

    private fun hideNavigationBar() {
        // Any exception while setting the flags is printed and otherwise ignored, so onStart still
        // finishes and the dialog stays up with the navigation bar.
        try {
            //Hide the virtual buttons
            val decorView = dialog?.window?.decorView
            decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题栏
        dialog?.setCanceledOnTouchOutside(onTouchOutSide) //代表点击空白区域可以取消掉

        val view: View
        // A null or empty hint picks the layout without text; otherwise that layout must contain
        // dialogHintMessageTextView, or the !! throws.
        if (TextUtils.isEmpty(hintMessage)) {
            view = inflater.inflate(R.layout.loading_dialog_without_message, container)
        } else {
            view = inflater.inflate(R.layout.loading_dialog_with_message, container)
            val hintMessageTextView = view.findViewById<TextView>(R.id.dialogHintMessageTextView)!!
            hintMessageTextView.text = hintMessage
        }

        return view
    }

    fun setOnTouchOutSide(onTouchOutSide: Boolean): LoadDialogFragment {
        this.onTouchOutSide = onTouchOutSide
        return this
    }

    fun setHintMessage(message: String?): LoadDialogFragment {
        this.hintMessage = message
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
