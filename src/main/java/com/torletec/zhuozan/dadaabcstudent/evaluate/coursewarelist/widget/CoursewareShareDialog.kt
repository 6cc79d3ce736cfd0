/*
 * A centred dialog for sharing courseware that can only be closed by its close icon or by code.
 * Views are wired in init, and onCreate then sizes the window and turns off cancellation.
 */
package com.torletec.zhuozan.dadaabcstudent.evaluate.coursewarelist.widget

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import android.view.Gravity
import android.view.Window
import com.torletec.zhuozan.dadaabcstudent.R

/**
 * 课件分享弹窗，点击分享按钮时回调 onShareButtonClickListener。
 */
class CoursewareShareDialog(context: Context) : AppCompatDialog(context, R.style.TransparentDialog) {

    /**
     * Read when the share button is clicked, so it can be assigned any time before then; while
     * null the click does nothing, and the click does not dismiss the dialog.
     */
    var onShareButtonClickListener: (() -> Unit)? = null

    init {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.setContentView(R.layout.dialog_courseware_share)
        findViewById<AppCompatImageView>(R.id.closeDialogImageView).setOnClickListener { dismiss() }
        findViewById<AppCompatButton>(R.id.shareButton).setOnClickListener { onShareButtonClickListener?.invoke() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (window != null) {
            val windowManager = window.windowManager
            val display = windowManager.defaultDisplay
            val windowAttributes = window.attributes
            val deviceDisplay = Point()
            display.getSize(deviceDisplay)
            // Width is 80% of the screen width, e.g. 1080 px gives 864 px.
            windowAttributes.width = (deviceDisplay.x * 0.8).toInt()
            windowAttributes.gravity = Gravity.CENTER
            window.attributes = windowAttributes
        }
        // Back presses and outside touches do not cancel the dialog, which leaves the close icon
        // as the way for the user to close it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
