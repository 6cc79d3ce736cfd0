/*
 * Holds the settings for one guide page, built by chaining setters that each return this same
 * instance through apply. Properties have private setters, so they change only through this
 * class's methods. The exception is highLights, a mutable list exposed as-is, which each
 * addHighLight call appends to in call order. Fields start at defaults: no layout, cancelable
 * everywhere, zero offsets, and a null listener, animations and scroll view.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.guide.model

import android.view.View
import android.view.animation.Animation
import com.torletec.zhuozan.dadaabcstudent.common.widget.guide.listener.OnLayoutInflatedListener

class GuidePage {
    companion object {
        fun newInstance() = GuidePage()
    }
    var layoutResId: Int = 0
        private set
    val highLights = arrayListOf<HighLight>()

    var everywhereCancelable = true
        private set
    var backgroundColor: Int = 0
        private set
    var onLayoutInflatedListener: OnLayoutInflatedListener? = null
        private set
    var enterAnimation: Animation? = null
        private set
    var exitAnimation: Animation? = null
        private set
    /**
     * offset
     */
    var xOffset = 0
        private set
    var yOffset = 0
        private set
    /**
     * Changed only by setPositionMode, which stores any Int without checking it.
     */
    internal var positionMode = 5
        private set
    var clickToDismissIds: IntArray? = null
        private set
    var scrollView: View? = null
        private set

    fun addHighLight(
        view: View,
        shape: HighLight.Shape,
        padding: Int,
        round: Int
    ): GuidePage = apply {
        // Builds a HighLight from the view with the given shape, padding and round, and sets no
        // offsets here.
        highLights.add(HighLight.newInstance(view).setShape(shape).setPadding(padding).setRound(round))
    }

    fun addHighLight(
        view: View,
        shape: HighLight.Shape,
        padding: Int,
        round: Int,
        xOffset: Int,
        yOffset: Int
    ): GuidePage = apply {
        highLights.add(HighLight.newInstance(view).setShape(shape).setPadding(padding).setRound(round).setXOffset(xOffset).setYOffset(yOffset))
    }


    /**
     * set guide layout
     *
     * @param resId guide layout  resource
     * @return GuidePage
     */
    fun setLayoutRes(resId: Int, vararg id: Int): GuidePage = apply {
        layoutResId = resId
        // An empty vararg stores an empty array rather than null, so clickToDismissIds is non-null
        // after any call.
        clickToDismissIds = id
    }

    fun setEverywhereCancelable(everywhereCancelable: Boolean): GuidePage = apply {
        this.everywhereCancelable = everywhereCancelable
    }

    /**
     * @param positionMode 定位guideview 到左上右下的那边
     */
    fun setPositionMode(positionMode: Int): GuidePage = apply {
        this.positionMode = positionMode
    }

    /**
     * 在X Y轴偏移量  单位dpi
     */
    fun setPositionOffset(xDpi: Int = 0, yDpi: Int = 0): GuidePage = apply {
        // Omitted arguments default to 0, so a call such as setPositionOffset(5) also resets
        // yOffset to 0.
        this.xOffset = xDpi
        this.yOffset = yDpi
    }

    fun setScrollView(scrollView: View): GuidePage = apply {
        this.scrollView = scrollView
    }
}
