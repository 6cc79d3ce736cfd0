/*
 * Base fragment that implements BaseView with a lazily created loading dialog, records when it
 * becomes visible, and hands itself to a leak-watching service on destroy. setUserVisibleHint
 * calls onResume and onPause itself, so startVisibleTime holds a timestamp only while the fragment
 * is both resumed and visible, and is zero otherwise. Only RpcHttpException errors are toasted,
 * and the placeholder and refresh callbacks are empty hooks for subclasses.
 */
package com.torletec.zhuozan.dadaabcstudent.common.app

import android.app.Activity
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.torletec.zhuozan.base.DaDaRefWatcherService
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.common.R
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.CommonDialogHelper
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import com.torletec.zhuozan.widget.dialog.LoadDialogFragment

/**
 * 1. 添加引用捕获的支持
 * 2. 添加默认的Loading功能
 */
abstract class BaseFragment : Fragment(), BaseView {

    /**
     * Looked up through ARouter when the fragment is constructed; if it is null, onDestroy skips
     * the watch call.
     */
    private var daDaRefWatcherService: DaDaRefWatcherService? = ARouter.getInstance().navigation(DaDaRefWatcherService::class.java)

    /*用于统计页面停留时间*/
    open var startVisibleTime: Long = 0

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A pager-hosted fragment that is already resumed gets no lifecycle call when swiped in or
        // out, so timing is started or stopped here instead.
        if (isVisibleToUser && isResumed) {
            onResume()
        } else if (startVisibleTime != 0L) {
            onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        // A fragment that is resumed but not visible keeps startVisibleTime at 0.
        if (userVisibleHint) {
            startVisibleTime = System.currentTimeMillis()
        }
    }

    override fun onPause() {
        super.onPause()
        if (startVisibleTime != 0L) {
            startVisibleTime = 0
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        daDaRefWatcherService?.watch(this)
    }

    override fun hideLoading() {
        loadProgressDialog?.dismiss()
    }

    override fun showLoading(msg: String?) {
        // Showing a dialog while the host activity is finishing or destroyed, or with no
        // activity attached, is skipped.
        val hostActivity = activity
        if (hostActivity != null && !hostActivity.isFinishing && !hostActivity.isDestroyed) {
            // Created once and reused; a null msg keeps whatever hint a previous call set.
            if (loadProgressDialog == null) {
                loadProgressDialog = CommonDialogHelper.loadProgressDialog(
                    getString(R.string.common_dada_wait)
                )
            }
            msg?.let {
                loadProgressDialog?.setHintMessage(it)
            }
            loadProgressDialog?.show(childFragmentManager)
        }
    }

    final override fun toastError(error: Throwable?) {
        // Any other throwable, including null, is ignored.
        if (error is RpcHttpException) {
            ToastHelper.toastError(error)
        }
    }

    override fun hidePlaceholder() {
    }

    override fun showEmpty() {
    }

    override fun showError() {
    }

    override fun setRefresh(active: Boolean) {

    }

    /**
     * Throws if first read before attach; once read, the lazy value keeps that activity even after
     * the fragment detaches.
     */
    val attachedActivity: Activity by lazy {
        activity ?: throw RuntimeException("Fragment didn't attach to context")
    }

    private var loadProgressDialog: LoadDialogFragment? = null

}
