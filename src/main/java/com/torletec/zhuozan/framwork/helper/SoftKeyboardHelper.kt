/*
 * Detects the soft keyboard by comparing the decor view's height with the visible window frame on
 * every global layout pass and reports the result through keyboardLayoutListener.
 * addLayoutListener installs the listener and stores the view it was added to, and
 * removeLayoutLister later detaches it from that view.
 */
package com.torletec.zhuozan.framwork.helper

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Description: 监听系统软键盘
 */

class SoftKeyboardHelper {

    /** 键盘监听回调 keyboardHeight 键盘高度, rootHeight 带键盘时候的屏幕高度  */
    var keyboardLayoutListener: ((keyboardHeight: Int, rootHeight: Int) -> Unit)? = null

    var rootView: View? = null
    var listener: ViewTreeObserver.OnGlobalLayoutListener? = null

    fun addLayoutListener(activity: Activity) {
        val decorView = activity.window.decorView
        listener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            //获取屏幕显示范围
            decorView?.getWindowVisibleDisplayFrame(rect)
            //整个布局高度（这里也包含状态栏）
            val rootHeight = rect.bottom
            //软键盘高度（整个布局高度 - 可用高度(从rect中取出来的)）
            val keyboardHeight = decorView.height - rootHeight
            // Only a gap over a quarter of the view counts as a keyboard: with a height of 2000
            // and a bottom of 1200, 800 is reported, while a bottom of 1900 reports 0.
            if (keyboardHeight > decorView.height / 4) {
                keyboardLayoutListener?.invoke(keyboardHeight, rootHeight)
            } else {
                keyboardLayoutListener?.invoke(0, rootHeight)
            }
        }
        //监听软键盘改变
        decorView.viewTreeObserver.addOnGlobalLayoutListener(listener)
        rootView = decorView
    }

    /**
     * Only the last listener installed is removed, since calling addLayoutListener again
     * overwrites both fields.
     */
    fun removeLayoutLister() {
        this.rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
    }

}
