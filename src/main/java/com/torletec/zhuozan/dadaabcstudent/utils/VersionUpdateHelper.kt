/*
 * Checks for a newer app build and lets the user start its download. getVersionUpdate fetches
 * version info on an IO thread and reports it on the main thread, tracking the request in a
 * container that release disposes. showNoticeDialog shows a dialog whose update button starts a
 * background download service. checkVersionNameHigher compares the installed version name with the
 * server's.
 */
package com.torletec.zhuozan.dadaabcstudent.utils

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.UpdateService
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.model.Version
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.VersionUpdateDialog
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.widget.toast.toast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class VersionUpdateHelper {
    private var subscriptions: CompositeDisposable? = null

    fun getVersionUpdate(failure: (Throwable) -> Unit = {}, success: (Version) -> Unit) {
        // reuse the current container, or replace it once it has been disposed
        var compositeDisposable = subscriptions ?: CompositeDisposable()
        if (compositeDisposable == subscriptions) {
            if (compositeDisposable.isDisposed) {
                compositeDisposable = CompositeDisposable()
                subscriptions = compositeDisposable
            }
        } else {
            // When the field was null, the elvis above produced a new container, and it is stored
            // here so release can reach it.
            subscriptions = compositeDisposable
        }
        // Both callbacks run on the main thread; a request still pending when release is called
        // delivers neither of them.
        val disposable = ApiService.versionUpdates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ version ->
                    success.invoke(version)
                }, { t ->
                    t.printStackTrace()
                    failure.invoke(t)
                })

        disposable.addTo(compositeDisposable)
    }


    fun showNoticeDialog(activity: FragmentActivity, version: Version) {
        val updateDialog = VersionUpdateDialog.create(version)
        // Disabling the button keeps a second tap from starting another download while a
        // mandatory-update dialog stays open.
        updateDialog.updateClickListener = { dialog, view ->
            downloadApk(CommonHelper.context, version.url)
            view.isEnabled = false
            //如果是必须更新的就不需要消失
            if (!version.isNeedMustUpdate) {
                dialog.dismiss()
            }
        }
        updateDialog.show(activity.supportFragmentManager)

    }

    private fun downloadApk(context: Context, url: String?) {
        val msg = context.getString(R.string.update_in_background)
        ToastHelper.toast(msg)

        val updateIntent = Intent()
        updateIntent.setClass(context, UpdateService::class.java)
        // url may be null and is passed to UpdateService under the "url" extra as it is.
        updateIntent.putExtra("url", url)
        context.startService(updateIntent)
    }

    fun release() {
        // Later getVersionUpdate calls still work, because they replace a disposed container with
        // a new one.
        subscriptions?.dispose()
    }

    companion object {

        /**
         * Returns true only when the server's version name is higher than the installed one; equal
         * names, fewer than two segments on either side, or any segment that fails to parse all
         * yield false.
         */
        fun checkVersionNameHigher(context: Context, version: Version): Boolean {
            val currentVersionName = CommonHelper.getVersionName(context)
            val serviceVersionName = version.version
            Log.d("VersionUpdateHelper", "currentVersionName: $currentVersionName  serviceVersionName: $serviceVersionName ")
            if (currentVersionName == serviceVersionName) {
                return false
            } else {
                val currentVersionNum = currentVersionName.split(".")
                val serviceVersionNum = serviceVersionName.split(".")
                if (currentVersionNum.size < 2 || serviceVersionNum.size < 2) {
                    return false
                }
                // Segments are compared left to right and the first unequal pair decides:
                // installed 1.2.3 against server 1.3 gives true at the second segment, while
                // installed 1.2.3 against server 1.2 reaches the third segment and returns false
                // because the server has none.
                for ((index, currentSignalVersion) in currentVersionNum.withIndex()) {
                    if (serviceVersionNum.size < index + 1) {
                        return false
                    }
                    try {

                        var currentNum = currentSignalVersion

                        //如果包含下划线，转换成大的版本
                        if (currentNum.contains("_")) {
                            // Only the installed segment is trimmed, so 2_beta compares as 2,
                            // while a server segment containing an underscore fails toInt and
                            // returns false.
                            val indexLine = currentNum.indexOf("_")
                            currentNum = currentNum.substring(0, indexLine)
                        }

                        val currentSigNum = currentNum.toInt()
                        val serviceSigNum = serviceVersionNum[index].toInt()
                        if (serviceSigNum > currentSigNum) {
                            return true
                        }
                        if (serviceSigNum < currentSigNum) {
                            return false
                        }
                    } catch (e: NumberFormatException) {
                        return false
                    }

                }
                // Every installed segment matched, and extra server segments are ignored, so
                // installed 1.2 against server 1.2.1 gives false.
                return false
            }
        }
    }
}
