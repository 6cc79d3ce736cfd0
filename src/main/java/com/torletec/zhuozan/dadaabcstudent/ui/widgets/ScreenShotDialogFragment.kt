/*
 * Shows an undimmed, untitled dialog near the end edge of the screen with a screenshot preview and
 * two buttons that run caller-set callbacks. Callers set the listeners, call show, then pass a
 * bitmap through setScreenShotBitmap and may start autoDismiss. The bitmap reaches the screen only
 * if onViewCreated has already stored the image view when the posted task runs. Every close path
 * goes through dismiss, which allows state loss.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.appcompat.widget.AppCompatTextView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.torletec.zhuozan.util.DensityUtils
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.framwork.app.AppInfo
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class ScreenShotDialogFragment : DialogFragment() {

    var screenShotImageView: ImageView? = null

    var feedBackClickListener: (() -> Unit)? = null
    var shareClickListener: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?  {
        // The title feature has to be requested before the dialog's content is set, so it is done
        // here, before the layout is returned.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Let touches outside the dialog reach the window behind it
        dialog.window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // A zero dim amount leaves the screen behind the dialog at full brightness.
        dialog.window.setDimAmount(0f)
        dialog.window.setGravity(Gravity.END)
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val windowAttr = dialog.window.attributes
        // The y and x offsets are converted from dp to pixels; with Gravity.END, x pulls the
        // dialog in from the end edge.
        windowAttr.y = DensityUtils.dp2px(AppInfo.appContext(), 40)
        windowAttr.x = DensityUtils.dp2px(AppInfo.appContext(), 20)
        dialog.window.attributes = windowAttr
        return inflater.inflate(R.layout.dialog_screen_shot, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        screenShotImageView = view.findViewById(R.id.screenShotImage)
        setupView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun show(manager: FragmentManager) {
        // Committing with state loss lets this run even after the host has saved its state; the
        // tag names the fragment in the manager.
        manager.beginTransaction().add(this, "ScreenShotDialogFragment").commitAllowingStateLoss()
    }

    @SuppressLint("CheckResult")
    @Suppress("MagicNumber")
    fun autoDismiss() {
        // The timer result is not kept, so the dismiss still fires after the dialog is already
        // gone; dismiss allows state loss, so it does not throw then. The timer fires off the main
        // thread, so the dismiss is posted to the main thread.
        Observable.timer(5, TimeUnit.SECONDS).subscribe({
            // The isAdded check skips the dismiss if the fragment has already been removed.
            Handler(Looper.getMainLooper()).post { if (isAdded) dismiss() }
        }, AutoDismissErrorHandler)
    }

    override fun dismiss() {
        // Clicks and the timer both end here, so closing never throws after state is saved.
        dismissAllowingStateLoss()
    }

    fun setScreenShotBitmap(sharaBitmap: Bitmap) {
        // Posting to the main handler lets a caller on any thread pass the bitmap.
        AppInfo.mainHandler().post({
            screenShotImageView?.setImageBitmap(sharaBitmap)
        })
    }

    private fun setupView() {
        // This is called from onViewCreated, so requireView has a view to return.
        requireView().findViewById<AppCompatTextView>(R.id.feedbackView).setOnClickListener {
            feedBackClickListener?.invoke()
            dismiss()
        }
        requireView().findViewById<AppCompatTextView>(R.id.shareView).setOnClickListener {
            shareClickListener?.invoke()
            dismiss()
        }
    }

    /**
     * Giving the timer an error consumer keeps its errors from reaching RxJava's global handler;
     * they are only printed.
     */
    private object AutoDismissErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }
}
