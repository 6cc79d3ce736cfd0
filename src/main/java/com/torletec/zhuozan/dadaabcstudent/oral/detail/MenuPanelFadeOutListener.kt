/*
 * Hides the given view when the animation it listens to ends, so a fade-out leaves the view hidden
 * rather than just transparent.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.torletec.zhuozan.framwork.util.ViewUtils

class MenuPanelFadeOutListener(private val view: View, private val duration: Long) : AnimatorListenerAdapter() {
    /**
     * Android also calls this after cancel, so a cancelled fade still hides the view.
     */
    override fun onAnimationEnd(animation: Animator) {
        ViewUtils.setVisible(view, false)
    }
}
