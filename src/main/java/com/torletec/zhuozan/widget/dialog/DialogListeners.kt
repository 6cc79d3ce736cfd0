/*
 * Callback types for a dialog's buttons; the dialog argument is nullable.
 */
package com.torletec.zhuozan.widget.dialog

import android.content.DialogInterface

typealias OnCancelClickListener = (DialogInterface?) -> Unit

typealias OnConfirmClickListener = (DialogInterface?) -> Unit
