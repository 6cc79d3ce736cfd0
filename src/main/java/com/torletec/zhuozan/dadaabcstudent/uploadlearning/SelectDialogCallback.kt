/*
 * The operator modifier lets a callback be called like a function, callback(dialog, which);
 * entries are only stored here.
 */
package com.torletec.zhuozan.dadaabcstudent.uploadlearning

import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.SelectorDialog

/**
 * The choice made in a selector dialog of the given entries; dialog and entry are null when it was
 * cancelled.
 */
abstract class SelectDialogCallback<T>(val entries: Array<String>) {

    abstract operator fun invoke(dialog: SelectorDialog<T>?, which: SelectorDialog.SelectorEntity<T>?)
}
