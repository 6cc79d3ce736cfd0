/*
 * Connects a WebView's chrome-client requests to the hosting activity, covering fullscreen video
 * and photo uploads. Fullscreen video is placed in a black overlay added to the window's decor
 * view, and it is tracked by customView, fullscreenContainer and customViewCallback.
 * showCustomView sets that state and hideCustomView clears it; onBackPressed calls hideCustomView
 * while a video is showing. A file request stores the WebView's callback, and selectImage then
 * asks for storage and camera permissions before showing a camera/gallery chooser. The activity
 * result later arrives in onActivityChooseFileResult, which answers whichever callback is stored
 * through v21FileChoose or v18FileChoose.
 */
package com.torletec.zhuozan.dadaabcstudent.web.bearer

import android.Manifest.permission
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import androidx.fragment.app.FragmentActivity
import androidx.appcompat.app.AppCompatActivity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.ConfirmDialogFragment
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.GalleryDialogFragment
import com.torletec.zhuozan.dadaabcstudent.utils.DialogFactory
import com.torletec.zhuozan.dadaabcstudent.utils.FileSizeUtils
import com.torletec.zhuozan.dadaabcstudent.utils.FileUtils
import com.torletec.zhuozan.framwork.helper.FileUriProvider
import com.torletec.zhuozan.framwork.helper.PermissionRequester
import com.torletec.zhuozan.webview.DadaWebview
import com.torletec.zhuozan.webview.MediaDelegate
import io.reactivex.functions.Consumer
import java.io.File

/**
 * dadaWebView may be null, in which case the hide/show visibility calls are skipped. The
 * activity's decor view is cast to FrameLayout, and the activity is cast to AppCompatActivity or
 * FragmentActivity for dialogs.
 */
class MediaDelegateImpl(private val activity: Activity,
                        private val dadaWebView: DadaWebview?) : MediaDelegate {
  /**
   * A non-null value means a fullscreen video is showing, and it guards showCustomView,
   * hideCustomView and onBackPressed.
   */
  private var customView: View? = null
  private var fullscreenContainer: MediaDelegateImpl.FullscreenHolder? = null
  private var customViewCallback: WebChromeClient.CustomViewCallback? = null
  /**
   * Set when the user picks the camera item, and returned for request code 1.
   */
  private var cameraUri: Uri? = null
  private var valueCallback: ValueCallback<Uri>? = null
  /**
   * The array form of the callback, which onActivityChooseFileResult checks before the single-Uri
   * valueCallback.
   */
  private var filePathCallback: ValueCallback<Array<Uri>>? = null
  /** Path of the captured or picked image, checked against the size limit. */
  private var imagePath: String? = null

  /**
   * Any non-OK result, such as the user backing out of the camera, answers both callbacks with
   * null. If neither callback is stored, the result is ignored.
   */
  override fun onActivityChooseFileResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    if (resultCode != Activity.RESULT_OK) {
      cancelUpload()
    } else if (filePathCallback != null) {
      v21FileChoose(requestCode, intent)
    } else if (valueCallback != null) {
      v18FileChoose(requestCode, intent)
    }
  }

  /**
   * Returning true tells the caller that back was consumed by leaving fullscreen video.
   */
  override fun onBackPressed(): Boolean {
    return if (customView != null) {
      hideCustomView()
      true
    } else {
      false
    }
  }

  override fun fileChooseCallback(fileChooseCallback: ValueCallback<Array<Uri>>?) {
    this.filePathCallback = fileChooseCallback
    selectImage()
  }

  override fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String, capture: String) {
    this.valueCallback = valueCallback
    selectImage()
  }

  override fun getDefaultVideoPoster(): Bitmap? {
    return null
  }

  override fun getVideoLoadingProgressView(): View? {
    return null
  }

  /**
   * While a view is already shown, the new one is refused by reporting it hidden at once, so at
   * most one overlay exists.
   */
  override fun showCustomView(view: View?, videoCallback: WebChromeClient.CustomViewCallback?) {
    if (this.customView != null) {
      videoCallback?.onCustomViewHidden()
      return
    }
    val flp = android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    val rootFrame = activity.window.decorView as FrameLayout
    fullscreenContainer = FullscreenHolder(activity)
    fullscreenContainer?.addView(view, flp)
    // The container holds the video at match-parent and is then laid over the whole decor view.
    rootFrame.addView(fullscreenContainer, flp)
    customView = view
    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    setStatusBarVisibility(false)
    customViewCallback = videoCallback
    dadaWebView?.setVisibility(View.GONE)
  }

  /**
   * Undoes showCustomView: the status bar and portrait orientation come back, the overlay is
   * removed, and the WebView is told the view is hidden and becomes visible again.
   */
  override fun hideCustomView() {
    if (customView == null) {
      return
    }

    setStatusBarVisibility(true)
    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    val rootFrame = activity.window.decorView as FrameLayout
    rootFrame.removeView(fullscreenContainer)
    fullscreenContainer = null
    customView = null
    customViewCallback?.onCustomViewHidden()
    dadaWebView?.setVisibility(View.VISIBLE)
  }

  private fun setStatusBarVisibility(visible: Boolean) {
    // setFlags uses FLAG_FULLSCREEN as the mask, so a flag of 0 clears only that bit and other
    // window flags stay untouched.
    val flag = if (visible) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
    activity.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN)
  }

  /**
   * Answering null ends the pending request on the WebView side, and both fields are cleared.
   */
  private fun cancelUpload() {
    valueCallback?.let {
      it.onReceiveValue(null)
      valueCallback = null
    }

    filePathCallback?.let {
      it.onReceiveValue(null)
      filePathCallback = null
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private fun v21FileChoose(requestCode: Int, intent: Intent?) {
    var results: Array<Uri>? = null

    // Code 1 is the camera and code 2 is the gallery. Any other code leaves results null, so the
    // callback receives null.
    when (requestCode) {
      1 // camera
      -> if (cameraUri != null) {
        results = arrayOf<Uri>(cameraUri!!)
      }

      2 // gallery
      -> if (intent != null) {
        intent?.data?.let {
          // The gallery Uri is turned into a file path so its size can be checked, then wrapped
          // again by FileUriProvider.
          val path: String? = FileUtils.getFilePathFromUri(activity, it)
          imagePath = path

          if (imagePath != null) {
            results = arrayOf<Uri>(FileUriProvider.getUri(File(imagePath!!)))
          }
        }
      }
    }

    // For the camera, imagePath comes from the path created when the camera item was chosen.
    if (results != null && imagePath != null) {
      // Over the limit, the page gets null and the user sees a dialog with no cancel button.
      if (FileSizeUtils.isOverLimit(imagePath!!)) {
        filePathCallback?.onReceiveValue(null)

        val maxImageDialog: ConfirmDialogFragment = DialogFactory.createConfirmDialog(
            activity.getString(R.string.dialog_max_image_size_title),
            activity.getString(R.string.dialog_max_image_size_message))

        maxImageDialog.setShowCancel(false)
        maxImageDialog.show((activity as AppCompatActivity).supportFragmentManager)
      } else {
        filePathCallback?.onReceiveValue(results)
      }
    } else {
      filePathCallback?.onReceiveValue(null)
    }

    // Cleared after every branch, so each result answers the callback once.
    filePathCallback = null
  }

  /**
   * Single-Uri counterpart of v21FileChoose, following the same request codes and size check.
   */
  private fun v18FileChoose(requestCode: Int, intent: Intent?) {
    var result: Uri? = null

    when (requestCode) {
      1 // camera
      -> result = cameraUri

      2 // gallery
      -> if (intent != null) {
        val uri: Uri? = intent?.data
        if (uri != null) {
          val imagePath = FileUtils.getFilePathFromUri(activity, uri)
          this.imagePath = imagePath
          if (imagePath != null) {
            result = FileUriProvider.getUri(File(imagePath))
          }
        }
      }
    }

    if (result != null) {
      if (imagePath != null) {
        // Same rule as the array path: an oversized image is answered with null plus a notice
        // dialog.
        if (FileSizeUtils.isOverLimit(imagePath!!)) {
          valueCallback?.onReceiveValue(null)

          val maxImageDialog = DialogFactory.createConfirmDialog(
              activity.getString(R.string.dialog_max_image_size_title),
              activity.getString(R.string.dialog_max_image_size_message))
          maxImageDialog.setShowCancel(false)
          maxImageDialog.show((activity as AppCompatActivity).supportFragmentManager)
        } else {
          valueCallback?.onReceiveValue(result)
        }
      }

      valueCallback = null
    }
  }

  /**
   * CheckResult is suppressed because the subscription's Disposable is not kept.
   */
  @SuppressLint("CheckResult")
  private fun selectImage() {
    val permissionRequester: PermissionRequester = PermissionRequester(activity)

    // Both permissions are requested together, and the consumer receives a single Boolean for the
    // pair.
    permissionRequester.request(permission.WRITE_EXTERNAL_STORAGE, permission.CAMERA)
        .subscribe(MediaDelegateImpl.PermissionConsumer(this))
  }

  /**
   * Nested inside MediaDelegateImpl, so it can read and clear impl's private callbacks and paths.
   */
  private class PermissionConsumer(private val impl: MediaDelegateImpl) : Consumer<Boolean> {

    override fun accept(aBoolean: Boolean?) {
      onPermissionResult(aBoolean!!)
    }

    @SuppressLint("CheckResult")
    fun onPermissionResult(aBoolean: Boolean) {
      if (aBoolean) {
        // The string array supplies the labels, and click index 0 is handled as camera and 1 as
        // gallery.
        val items: Array<String> = impl.activity.resources.getStringArray(R.array.photo)
        val galleryDialog: GalleryDialogFragment = DialogFactory.createGalleryDialog()

        galleryDialog.setItems(items)
            .setOnItemClickListener { which ->
              when (which) {
                0 // camera
                -> {
                  // The file and its Uri are created up front, so result code 1 can return
                  // cameraUri and size-check imagePath.
                  val path = FileUtils.createImageFile(impl.activity)
                  impl.imagePath = path
                  impl.cameraUri = FileUriProvider.getUri(File(path))
                }

                1 // gallery
                -> {
                  FileUtils.deleteCache(impl.activity)
                }
              }
            }

        // Dismissing the chooser answers any pending callback with null, mirroring cancelUpload.
        galleryDialog.setOnCancelListener({
          if (impl.valueCallback != null) {
            impl.valueCallback!!.onReceiveValue(null)
            impl.valueCallback = null
          }

          if (impl.filePathCallback != null) {
            impl.filePathCallback!!.onReceiveValue(null)
            impl.filePathCallback = null
          }
        })
        galleryDialog.show((impl.activity as FragmentActivity).supportFragmentManager)
      } else {
        // On denial, the rationale is shown instead of the chooser.
        PermissionRequester.showRationale(impl.activity, "", false)
      }
    }
  }

  /**
   * Overlay that hosts the fullscreen video on a black background.
   */
  private inner class FullscreenHolder(context: Context) : FrameLayout(context) {
    init {
      setBackgroundColor(Color.BLACK)
    }

    /**
     * Returning true consumes every touch, so nothing reaches the views beneath the overlay.
     */
    override fun onTouchEvent(evt: MotionEvent): Boolean {
      performClick()
      return true
    }
  }
}
