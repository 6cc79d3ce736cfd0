/*
 * Base activity that scrolls a root view up when the soft keyboard would cover a target view, and
 * scrolls it back when the keyboard closes. The first call creates the helper and makes a tap on
 * the root view hide the keyboard. Each call registers the layout listener and replaces the
 * keyboard callback, so the last target view passed is the one kept visible. The listener is
 * removed in onDestroy.
 */
package com.torletec.zhuozan.dadaabcstudent.account

import android.view.View
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.framwork.helper.SoftKeyboardHelper
import com.torletec.zhuozan.widget.DensityUtils

/**
 * @Description 是否弹出键盘的监听以及自动滑动的封装
 */
abstract class SoftKeyboardActivity: BaseActivity() {

    private var softKeyboardHelper: SoftKeyboardHelper? = null

    fun addSoftKeyboardListener(rootView: View, targetView: View, extraSpace: Int = DensityUtils.dp2px(this, 10)) {
        // 如果没有添加过监听，那么就添加
        if (softKeyboardHelper == null) {
            softKeyboardHelper = SoftKeyboardHelper()
            // 点击空白处的时候，收起键盘
            rootView.setOnClickListener {
                hideSoftInput()
            }
        }
        // 设置输入监听
        softKeyboardHelper?.addLayoutListener(this)
        // 输入状态改变监听
        softKeyboardHelper?.keyboardLayoutListener = { keyboardHeight, windowVisibleHeight ->
            if (keyboardHeight == 0) {
                // 键盘收起时恢复原位
                rootView.scrollTo(0, 0)
            } else {
                val locations = IntArray(2)
                targetView.getLocationInWindow(locations)
                // 目标View底部位置减去键盘弹出后的可见高度，即被键盘遮挡的距离
                val distanceFromBottom = targetView.height + locations[1] + rootView.scrollY - finalHeightOf(windowVisibleHeight)

                // 被遮挡时向上滑动遮挡的距离，再额外留出extraSpace的空间
                if (distanceFromBottom > 0) {
                    // extraSpace is in pixels, and the default converts 10dp.
                    rootView.scrollTo(0, distanceFromBottom + extraSpace)
                }
            }
        }
    }

    private fun finalHeightOf(windowVisibleHeight: Int): Int = windowVisibleHeight

    /**
     * 解绑键盘监听类
     */
    override fun onDestroy() {
        // The listener is removed before super.onDestroy() so the callback no longer runs once
        // teardown begins.
        softKeyboardHelper?.removeLayoutLister()
        super.onDestroy()
    }

}
