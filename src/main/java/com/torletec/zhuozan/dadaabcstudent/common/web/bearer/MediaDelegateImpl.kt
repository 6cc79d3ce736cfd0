/*
 * Connects a web view's file-upload and fullscreen-video requests to native UI. A file request
 * stores the web view's callback and shows a selector dialog: the first entry captures new media,
 * and the other entries pick existing media. The chosen path is compressed on an IO thread, and
 * the resulting Uri is passed back on the main thread; if compression fails, the original path is
 * passed back instead. A cancel or a chooser error sends null to the pending callback through
 * cancelUpload. For video, showCustomView lays a black holder over the window and hides both the
 * status bar and the web view, while hideCustomView, also reached from onBackPressed, undoes this
 * and forces portrait.
 */
package com.torletec.zhuozan.dadaabcstudent.common.web.bearer

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.torletec.zhuozan.dadaabcstudent.common.R
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.CommonDialogHelper
import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.SelectorDialog
import com.torletec.zhuozan.framwork.helper.CompressHelper
import com.torletec.zhuozan.framwork.helper.LocalStorageHelper
import com.torletec.zhuozan.framwork.helper.NotSupportFileTypeException
import com.torletec.zhuozan.webview.DadaWebview
import com.torletec.zhuozan.webview.MediaDelegate
import com.torletec.zhuozan.widget.toast.toast

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.io.File

class MediaDelegateImpl(activity: Activity, dadaWebView: DadaWebview?) : MediaDelegate {

    /**
     * The activity must be a FragmentActivity for showDialog, and its decor view must be a
     * FrameLayout for the fullscreen methods, because both are cast without a check.
     */
    private var activity: Activity = activity
    private var dadaWebView: DadaWebview? = dadaWebView
    /**
     * This is non-null only while a fullscreen view is attached, and showCustomView,
     * hideCustomView and onBackPressed all branch on it.
     */
    var customView: View? = null
    private var fullscreenContainer: FullscreenHolder? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    /**
     * Holds the pending single-Uri callback from openFileChooser; it is set to null once a value
     * or null has been sent, so it is answered at most once.
     */
    private var valueCallback: ValueCallback<Uri>? = null
    /**
     * Holds the pending array callback from fileChooseCallback, which is cleared by the same rule.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun fileChooseCallback(fileChooseCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?) {
        this.filePathCallback = fileChooseCallback

        // Only the first accept type chooses the dialog's entries; a null or empty array shows no
        // dialog.
        fileChooserParams?.acceptTypes?.let {
            if(it.isNotEmpty()){
                showDialog(it[0])
            }
        }

    }

    override fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String, capture: String) {
        this.valueCallback = valueCallback

        showDialog(acceptType)
    }

    /**
     * 构建文件选择器
     */
    private fun showDialog(acceptType: String) {
        val dialog = selectDialog(acceptType)
        (activity as FragmentActivity).supportFragmentManager.run {
            dialog.show(this)
        }
    }


    override fun getDefaultVideoPoster(): Bitmap? {
        return null
    }

    override fun getVideoLoadingProgressView(): View? {
        return null
    }

    override fun onActivityChooseFileResult(requestCode: Int, resultCode: Int, intent: Intent?) {

    }


    override fun showCustomView(view: View?, videoCallback: WebChromeClient.CustomViewCallback?) {
        // If a custom view is already shown, the new callback is told it is hidden straight away,
        // and the new view is not attached.
        if (customView != null) {
            if (videoCallback != null) {
                videoCallback.onCustomViewHidden()
            }
            return
        }

        val lparams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val frameLayout = activity.window.decorView as FrameLayout
        // The holder wraps the page's view at full size and is then added over the whole decor
        // view.
        fullscreenContainer = FullscreenHolder(activity)
        fullscreenContainer?.addView(view, lparams)
        frameLayout.addView(fullscreenContainer, lparams)
        customView = view
        setStatusBarVisibility(false)
        customViewCallback = videoCallback

        // Hiding the web view leaves the holder as the only page content on screen until
        // hideCustomView restores it.
        if (dadaWebView != null) {
            dadaWebView!!.visibility = View.GONE
        }
    }

    override fun hideCustomView() {

        if (customView == null) {
            return
        }

        setStatusBarVisibility(true)
        // Portrait is set on every exit, whatever the orientation was before the view was shown.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val decor = activity.window.decorView as FrameLayout
        decor.removeView(fullscreenContainer)
        fullscreenContainer = null
        customView = null

        // Reports the hide to the callback saved by showCustomView.
        if (customViewCallback != null) customViewCallback!!.onCustomViewHidden()

        if (dadaWebView != null) {
            dadaWebView!!.visibility = View.VISIBLE
        }
    }

    // 全屏容器界面
    private inner class FullscreenHolder(context: Context) : FrameLayout(context) {

        init {
            setBackgroundColor(0xff000000.toInt())
        }

        /**
         * Returning true consumes every touch, so taps never reach the views beneath the holder.
         */
        override fun onTouchEvent(evt: MotionEvent): Boolean {
            performClick()
            return true
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // Swapping the specs measures the children with width and height exchanged, so a 1080
            // by 1920 space gives them 1920 by 1080. The holder itself still takes the unswapped
            // size.
            super.onMeasure(heightMeasureSpec, widthMeasureSpec)
            setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec))
        }

        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            val childCount = childCount
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child != null) {
                    // Each child turns about its centre. For a 1080 by 1920 holder, the
                    // translation is (1080-1920)/2 = -420 in x and +420 in y. This moves the
                    // centre of a 1920 by 1080 child from (960, 540) to (540, 960), the holder's
                    // centre.
                    child.rotation = 90f
                    val width = right - left
                    val height = bottom - top
                    child.translationX = ((width - height) / 2).toFloat()
                    child.translationY = ((height - width) / 2).toFloat()
                }
            }
            // With left and top at 0, passing bottom and right as the far edges gives a box of
            // height by width, here 1920 by 1080, which matches the swapped measurement.
            super.onLayout(changed, 0, 0, bottom, right)
        }
    }


    /**
     * 构建单选的DialogFragment
     *
     */
    private fun selectDialog(
        acceptType: String
    ): SelectorDialog<*> {
        val isVideoSelect = acceptType.contains("video", true)
        val selectPicTypeStr: Array<String> = if (isVideoSelect){
            activity.resources.getStringArray(R.array.common_video)
        }else{
            activity.resources.getStringArray(R.array.common_photo)
        }

        // 第一项与其余项走不同的选择方式
        val chooser: (dialogItem: SelectorDialog.SelectorEntity<*>) -> Observable<String> = {
            when(it.value) {
                // Entries carry their own text, so only the array's first string leads to capture;
                // any other entry picks existing media.
                selectPicTypeStr[0] -> CompressHelper.captureMedia(activity, acceptType)
                else -> CompressHelper.pickMedia(activity, acceptType)
            }
        }

        val mediaDataItem : MutableList<SelectorDialog.SelectorEntity<String>> = mutableListOf()
        selectPicTypeStr.forEach {
            val item = SelectorDialog.SelectorEntity(it, it)
            mediaDataItem.add(item)
        }
        // The item strings are copied into a new array for the base class along with the accept
        // type.
        val dialogItemClick =  DialogClickWrapper(chooser, acceptType, *selectPicTypeStr)

        return CommonDialogHelper.selectorDialog(
            false,
            false,
            selectEntityList = mediaDataItem,
            itemClick = { dialog, entity ->
                dialogItemClick.invoke(dialog, entity)
            },
            cancelClickListener = {
                cancelUpload()
                true
            }
        ).apply {

            // Dismissal calls invoke with nulls, which returns at its null check without starting
            // a chooser.
            safeSetOnDismissListener {
                // 按返回，取消会回调
                dialogItemClick.invoke(null, null)
            }
        }
    }

    inner class DialogClickWrapper(val chooser: ((dialogItem: SelectorDialog.SelectorEntity<*>) -> Observable<String>), acceptType: String, vararg selectPicTypeStr: String) : MediaSelectorDialogItemClick<String>(acceptType, arrayOf(*selectPicTypeStr)) {

        /**
         * The Disposable from subscribe is not kept, so nothing here cancels the chooser stream.
         */
        @SuppressLint("CheckResult")
        override fun invoke(dialog: SelectorDialog<String>?, which: SelectorDialog.SelectorEntity<String>?) {
            // A null dialog or entity ends the call; only a real selection reaches the chooser.
            if(dialog == null || which == null) return

            chooser.invoke(which).subscribe(DialogPathConsumer(dialog), DialogErrorConsumer(dialog))
        }

        inner class DialogPathConsumer(private val dialog: SelectorDialog<String>) : Consumer<String> {
            override fun accept(path: String) {

                // If both callbacks are pending, each one gets its own compression stream from the
                // same path.
                filePathCallback?.let {
                    // 使用Android 5.0以上API调用
                    v21FileChoose(path)
                }

                valueCallback?.let {
                    v18FileChoose(path)
                }

                // The dialog closes as soon as compression has been started, before the Uri
                // reaches the page.
                dialog.dismiss()
            }
        }

        inner class DialogErrorConsumer(private val dialog: SelectorDialog<String>) : Consumer<Throwable> {
            override fun accept(error: Throwable) {
                // Any chooser error answers the pending callbacks with null. The toast appears
                // only for an unsupported file type, but the stack trace is printed for every
                // error.
                cancelUpload()
                dialog.dismiss()
                if(error is NotSupportFileTypeException){
                    ToastHelper.toast(R.string.common_format_error)
                }
                error.printStackTrace()
            }
        }

    }

    /**
     * 压缩后回传给数组形式的ValueCallback
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun v21FileChoose(path: String) {
        val activity = this.activity

        // The path is compressed with the value 1000 and the app's local storage directory. The
        // work runs on the IO scheduler, and the result arrives on the main thread.
        Observable.just(path)
                .map(PhotoCompressMapper(null, activity, 1000, LocalStorageHelper.localDirectory(activity).path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    fileArrayReceive(it)
                }, { // 发生异常了，取原来的图片路径即可
                    fileArrayReceive(path)
                })
    }

    /**
     * 发送给web的文件路径，Android 5.0以上
     */
    private fun fileArrayReceive(path: String) {
        // The single compressed file is wrapped in a one-element array, because the array callback
        // takes an array.
        filePathCallback?.onReceiveValue(arrayOf(LocalStorageHelper.getUri(File(path))))
        filePathCallback = null

    }

    /**
     * A null filter selects the four-argument compressFile overload, and a non-null filter selects
     * the overload that also takes it.
     */
    class PhotoCompressMapper(private val filter: ((String) -> Boolean)?, private val activity: Activity, private val maxSize : Int, private val dirPath: String) : Function<String, String> {

        override fun apply(t: String): String {
            // 压缩照片到本地的路径
            // 压缩出来的路径在dirPath
            return if (filter == null) CompressHelper.compressFile(activity, t, maxSize, dirPath)
            else CompressHelper.compressFile(activity, t, maxSize, dirPath, filter)
        }

    }

    /**
     * 压缩后回传给单个Uri的ValueCallback
     */
    private fun v18FileChoose(path: String) {

        val activity = this.activity

        Observable.just(path)
                .map(VideoCompressMapper(null, activity, 1000, LocalStorageHelper.localDirectory(activity).path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    filePathReceive(it)
                }, { // 发生异常了，取原来的图片路径即可
                    filePathReceive(path)
                })
    }


    private fun filePathReceive(path: String) {
        // After the value is sent, the callback is cleared, so a later result or cancelUpload
        // cannot answer it again.
        valueCallback?.onReceiveValue(LocalStorageHelper.getUri(File(path)))
        valueCallback = null

    }

    /**
     * The body matches PhotoCompressMapper: the filter decides which compressFile overload runs.
     */
    class VideoCompressMapper(private val filter: ((String) -> Boolean)?, private val activity: Activity, private val maxSize : Int, private val dirPath: String) : Function<String, String> {

        override fun apply(t: String): String {
            return if (filter == null) CompressHelper.compressFile(activity, t, maxSize, dirPath)
            else CompressHelper.compressFile(activity, t, maxSize, dirPath, filter)
        }

    }

    /**
     * Returns true only when a fullscreen view was open and has just been closed, so the caller
     * knows the back press was used.
     */
    override fun onBackPressed(): Boolean {
        if (customView != null) {
            hideCustomView()
            return true
        }
        return false
    }

    private fun setStatusBarVisibility(visible: Boolean) {
        // setFlags takes FLAG_FULLSCREEN as the mask. Passing 0 clears the flag and shows the
        // status bar, while passing the flag itself sets it and hides the bar.
        val show = if (visible) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        activity.run {
            window.setFlags(show, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /**
     * Each pending callback gets null and is then cleared, so a second call, or a result arriving
     * later, finds nothing to answer.
     */
    private fun cancelUpload() {
        if (valueCallback != null) {
            valueCallback!!.onReceiveValue(null)
            valueCallback = null
        }
        if (filePathCallback != null) {
            filePathCallback!!.onReceiveValue(null)
            filePathCallback = null
        }
    }

}
