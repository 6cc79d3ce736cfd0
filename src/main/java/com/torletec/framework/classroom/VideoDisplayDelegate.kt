/*
 * Contract through which renderers are placed over, moved on and taken off the screen that hosts
 * the page; WebFragment implements it.
 */
package com.torletec.framework.classroom

import android.view.View
import org.webrtc.SurfaceViewRenderer

/**
 * Places the RTC video views over the classroom page where the page asks for them.
 */
interface VideoDisplayDelegate {

    fun displayVideo(renderer: SurfaceViewRenderer, config: VideoRenderConfig)

    fun removeView(view: View)

    fun removeViews(vararg views: View)
}
