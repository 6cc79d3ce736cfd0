package com.torletec.zhuozan.dadaabcstudent.common.web.bearer

import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback2
import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.SelectorDialog

/**
 * 选择弹窗的点击项回调
 * @param acceptType 要选择的类型 相册图片可以选视频吗，或者都行等
 *
 */
abstract class MediaSelectorDialogItemClick<T>(
    val acceptType: String,
    val selectPicTypeStr: Array<String>
) : DadaCallback2<SelectorDialog<T>?, SelectorDialog.SelectorEntity<T>?, Unit>
