/*
 * Shows a toast view inside a FrameLayout added straight to the activity's decor view. show() puts
 * toastView into this layout and attaches the layout only once. updateView swaps the view and
 * shows it again, and dismiss() detaches the layout from whatever parent holds it. Gravity sits in
 * a shared layoutParams, while the offsets are applied as translations.
 */
package com.torletec.zhuozan.widget.toast

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class ProxyToastLayout(context: Activity) : FrameLayout(context) {
    private var gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
    private var xOffset = 0
    private var yOffset = 0
    var toastView: View? = null
    private val layoutParams: FrameLayout.LayoutParams

    init {
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = gravity
    }

    fun show() {
        if (toastView != null) {
            // A view that already has a parent is not re-added.
            if (toastView?.parent == null) {
                removeAllViews()
                addView(toastView)
            }
            // A null parent means the layout is not yet attached, so repeated calls never add it
            // twice.
            if (parent == null) {
                translationX = xOffset.toFloat()
                translationY = yOffset.toFloat()
                val decorView = (context as? Activity)?.window?.decorView as? ViewGroup
                decorView?.addView(this, layoutParams)
            }
        }
    }

    fun updateView(view: View) {
        if (this.toastView != view) {
            this.toastView = view
            show()
        }
    }

    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
    }

    fun updateGravity(gravity: Int, xOffset: Int, yOffset: Int) {
        this.gravity = gravity
        this.xOffset = xOffset
        // The offset is stored negated, so a positive yOffset moves the toast up, both here and
        // when show() reapplies it.
        this.yOffset = -yOffset
        layoutParams.gravity = this.gravity
        translationX = xOffset.toFloat()
        translationY = -yOffset.toFloat()
        setLayoutParams(layoutParams)
    }
}
