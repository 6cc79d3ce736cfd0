/*
 * Single-method callback that receives the View of an inflated guide layout.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.guide.listener

import android.view.View

interface OnLayoutInflatedListener {
    fun onLayoutInflated(view: View)
}
