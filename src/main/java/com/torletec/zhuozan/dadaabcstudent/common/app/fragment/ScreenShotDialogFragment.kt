/*
 * Shows a screenshot bitmap in a small dialog pinned to the end edge of the screen, with no
 * dimming and no focus, and offers feedback and share actions. A bitmap passed in before the view
 * exists is held in a field, applied in onViewCreated, then cleared; later calls set it on the
 * image view directly. Each action runs its listener and then dismisses. autoDismiss starts a
 * five-second timer, replacing any pending one, and onDestroyView cancels the timer and any posted
 * dismiss.
 */
package com.torletec.zhuozan.dadaabcstudent.common.app.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.torletec.zhuozan.dadaabcstudent.common.R
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.widget.dialog.BaseDialogFragment
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.common_dialog_screen_shot.*
import java.util.concurrent.TimeUnit

class ScreenShotDialogFragment :BaseDialogFragment() {

  private var screenShotImageView:ImageView? = null
  private var sharaBitmap:Bitmap? = null
  private var autoDismissDisposable:Disposable? = null
  private val mainHandler = Handler(Looper.getMainLooper())
  var shareClickListener:(()->Unit)? = null
  var feedBackClickListener:(()->Unit)? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
    // FLAG_NOT_FOCUSABLE keeps input focus on the window behind, and the zero dim amount plus
    // transparent background keep that window fully visible.
    dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    dialog?.window?.setDimAmount(0f)
    dialog?.window?.setGravity(Gravity.END)
    dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
    val layoutParams = dialog?.window?.attributes
    // These offsets are measured from the gravity edge, so with END gravity the x of 20dp moves
    // the dialog in from the end side.
    layoutParams?.y = DensityUtils.dp2px(inflater.context,40)
    layoutParams?.x = DensityUtils.dp2px(inflater.context,20)
    dialog?.window?.attributes = layoutParams
    return inflater.inflate(R.layout.common_dialog_screen_shot,container,false)
  }

  @SuppressLint("CheckResult")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    screenShotImageView = view.findViewById(R.id.screenShotImage)
    screenShotImageView?.setImageBitmap(sharaBitmap)
    // Once the view holds the bitmap, the fragment drops its own reference.
    sharaBitmap = null
    setupView()

  }
  private fun setupView(){
    // feedbackView and shareView are synthetic view accessors, so setupView only works after the
    // view has been created.
    feedbackView.setOnClickListener {
      feedBackClickListener?.invoke()
      dismiss()
    }
    shareView.setOnClickListener{
      shareClickListener?.invoke()
      dismiss()
    }
  }
  fun autoDismiss(){
    // The timer fires off the main thread, so the dismiss is posted to the main thread; the
    // subscription is disposed when the view is destroyed.
    autoDismissDisposable?.dispose()
    autoDismissDisposable = Observable.timer(5,TimeUnit.SECONDS).subscribe({
      mainHandler.post {
        // The isAdded check skips the dismiss if the fragment has already been removed by the time
        // the posted block runs.
        if (isAdded) dismiss()
      }
    },{
      it.printStackTrace()
    })
  }


  fun setScreenShotBitmap(sharaBitmap: Bitmap) {
   // view not created yet: keep the bitmap until onViewCreated
   if (screenShotImageView == null){
     this.sharaBitmap = sharaBitmap
     return
   }
    // Reached only once onViewCreated has assigned the image view.
    screenShotImageView?.setImageBitmap(sharaBitmap)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    autoDismissDisposable?.dispose()
    autoDismissDisposable = null
    // This drops a dismiss that was posted but has not run yet.
    mainHandler.removeCallbacksAndMessages(null)



  }
}
