package com.torletec.zhuozan.dadaabcstudent.common.widget.dialog

import com.torletec.zhuozan.dadaabcstudent.common.widget.area.SupportAreaDialogFragment
import com.torletec.zhuozan.widget.dialog.ConfirmDialogFragment
import com.torletec.zhuozan.widget.dialog.LoadDialogFragment

/**
 * @Description 弹窗帮助工具类
 */
object CommonDialogHelper {

    /**
     * 加载圈弹框
     */
    fun loadProgressDialog(message: String? = null, onTouchOutSide: Boolean = false, hideNavigation: Boolean = false) = LoadDialogFragment().apply {
        // Whether a touch outside the dialog is accepted; defaults to false.
        setOnTouchOutSide(onTouchOutSide)
        setHintMessage(message)
        hideNavigation(hideNavigation)
    }

    /**
     * 业内统一提示框
     */
    fun showConfirmDialog(title: String?, message: String? = null) = ConfirmDialogFragment().apply {
        // The title is only applied when it is non-null.
        title?.let { setTitle(it) }
        // A null message is passed on as an empty string, so withMessage always gets a non-null
        // value.
        if (message == null) {
            setMessage("")
        } else {
            setMessage(message)
        }
        // The dialog cannot be dismissed by the back key or an outside touch, so it closes only
        // through its own controls.
        setCancelable(false)
    }

    /**
     * 地区弹框
     */
    fun areaDialog() = SupportAreaDialogFragment()

    /**
     * @param enableTitleCloseIcon 是否支持标题右侧的关闭按钮。默认 true 支持
     * @param enableTitle 是否展示标题。默认 true 展示
     * @param titleDisplay　标题文案
     * @param visibleCancelView 是否可以取消。默认 false 不可取消
     * @param selectEntityList 选项集合
     * @param adapter 选项集合适配绑定
     * @param itemClick 选项点击事件
     * @param cancelClickListener 取消/关闭点击事件。return 返回值 true 代表拦截处理后续 false 弹窗自动关闭。默认 false
     */
    fun <T> selectorDialog(
            enableTitleCloseIcon: Boolean = true,
            enableTitle: Boolean = true,
            titleDisplay: String = "",
            visibleCancelView: Boolean = false,
            selectEntityList: List<SelectorDialog.SelectorEntity<T>>? = null,
            adapter: SelectorDialog.Adapter<T>? = null,
            itemClick: (dialog: SelectorDialog<T>, entity: SelectorDialog.SelectorEntity<T>) -> Unit,
            cancelClickListener: (() -> Boolean)? = null
    ) = SelectorDialog<T>(
            enableTitleCloseIcon,
            enableTitle,
            titleDisplay,
            visibleCancelView,
            selectEntityList,
            adapter,
            itemClick,
            cancelClickListener
    )

    /**
     * @param title 标题
     * @param subTitle 内容
     * @param callback 主按钮点击事件
     */
    fun promptDialog(title: String, subTitle: String?, mainIcon: Int, callback: () -> Unit): PromptDialog = PromptDialog.create(title, subTitle, mainIcon, callback)

}
