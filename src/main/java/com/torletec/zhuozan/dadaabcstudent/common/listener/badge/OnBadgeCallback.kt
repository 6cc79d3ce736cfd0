/*
 * Callback that a badge holder implements to be told to refresh its badge.
 */
package com.torletec.zhuozan.dadaabcstudent.common.listener.badge

/** Asked to redraw a badge after its state may have changed. */
interface OnBadgeCallback {
    fun getRefreshBadgeStatus()
}
