/*
 * Adds a TextView to the activity's decor view showing the current environment. A tap opens
 * EnvBottomSheetDialog, and the chosen row is stored through EnvConfigHelper. bindAccountManager
 * supplies the account to log out, and the click handler reads that field only when it runs, so
 * binding after attachToWindow still works.
 */
package com.torletec.zhuozan.framwork.widget.envbutton

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.torletec.zhuozan.framwork.InitContentProvider
import com.torletec.zhuozan.framwork.base.IAccountManager

/**
 * A small floating button (debug builds only) that opens the server-environment sheet; choosing
 * another environment signs the account out.
 */
class EnvSwitchButton(private val activity: Activity) {

    private var accountManager: IAccountManager<*>? = null
    private val envConfigHelper = EnvConfigHelper(activity)

    fun attachToWindow() {
        if (!InitContentProvider.isDebug) return
        val density = activity.resources.displayMetrics.density
        val button = TextView(activity)
        button.text = envConfigHelper.getEnvType().description
        button.setTextColor(Color.WHITE)
        button.setBackgroundColor(Color.argb(0xAA, 0x33, 0x33, 0x33))
        val padding = (8 * density).toInt()
        button.setPadding(padding, padding, padding, padding)
        button.setOnClickListener {
            // Read at click time so the sheet marks the stored choice even after earlier switches.
            val current = envConfigHelper.getEnvType().ordinal
            val dialog = EnvBottomSheetDialog(activity, current)
            dialog.onConditionSelected { position, _ ->
                val selected = EnvType.values()[position]
                if (selected.ordinal != current) {
                    envConfigHelper.setEnvType(selected)
                    // Nothing is logged out when no account manager was bound.
                    accountManager?.logout()
                }
                button.text = selected.description
                dialog.dismiss()
            }
            dialog.show()
        }
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END or Gravity.BOTTOM)
        // The bottom margin is four times the 8dp padding, lifting the button off the bottom edge.
        params.setMargins(padding, padding, padding, padding * 4)
        (activity.window.decorView as ViewGroup).addView(button, params)
    }

    fun bindAccountManager(accountManager: IAccountManager<*>) {
        this.accountManager = accountManager
    }
}
