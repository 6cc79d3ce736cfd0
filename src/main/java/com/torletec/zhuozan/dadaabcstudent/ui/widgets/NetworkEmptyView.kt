/*
 * A layout shown when there is no network, which hands taps on its retry button to a callback. The
 * button is found in onFinishInflate, so the view must be inflated from XML with a child whose id
 * is no_network_btn.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout

import com.torletec.zhuozan.dadaabcstudent.R

class NetworkEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var retryButton: Button

    /**
     * A tap does nothing while this is null, and since the click listener reads it at tap time it
     * can be set before or after inflation.
     */
    var retryButtonClickCallback: (() -> Unit)? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        retryButton = findViewById(R.id.no_network_btn)
        retryButton.setOnClickListener {
            retryButtonClickCallback?.invoke()
        }
    }

}
