/*
 * Empty-state layout with a retry button. Once the children are inflated, it forwards the button's
 * clicks to retryButtonClickCallback, which can be assigned before or after inflation.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.torletec.zhuozan.dadaabcstudent.common.R

/**
 * 无网络 空态view
 */
class NetworkEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var retryButton: Button

    var retryButtonClickCallback: (() -> Unit)? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The inflated children must contain no_network_btn. retryButton is only assigned here, so
        // it is uninitialised before onFinishInflate.
        retryButton = findViewById(R.id.no_network_btn)
        retryButton.setOnClickListener {
            // The callback is read at click time, so a null callback makes clicks do nothing.
            retryButtonClickCallback?.invoke()
        }
    }
}
