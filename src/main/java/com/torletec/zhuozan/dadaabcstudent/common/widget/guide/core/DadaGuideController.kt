/*
 * Adds a full-size FrameLayout to the activity's content view and shows the queued pages in it one
 * at a time. Each page gets a mask view that dims the screen and cuts out its highlights, plus an
 * optional guide layout placed above or below the first highlight. A tap on a dismiss view, or
 * anywhere when the page allows it, moves to the next page, and moving past the last page removes
 * the overlay. remove() stores the label in shared preferences, so show() does nothing for that
 * label afterwards. Pages must be added before show() is called.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.guide.core

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.torletec.zhuozan.dadaabcstudent.common.widget.guide.listener.OnGuideChangedListener
import com.torletec.zhuozan.dadaabcstudent.common.widget.guide.model.GuidePage
import com.torletec.zhuozan.dadaabcstudent.common.widget.guide.model.HighLight
import com.torletec.zhuozan.widget.DensityUtils

/**
 * Shows guide pages one after another over the activity's content; a label that was shown once
 * is remembered and not shown again.
 */
class DadaGuideController(private val activity: Activity, private val label: String) {

    /**
     * Uses the fragment's activity, so the fragment must be attached when this runs.
     */
    constructor(fragment: Fragment, label: String) : this(fragment.requireActivity(), label)

    private val pages = arrayListOf<GuidePage>()
    private var listener: OnGuideChangedListener? = null
    /**
     * Index of the page on screen; -1 before the first page is shown.
     */
    private var current = -1
    private var overlay: FrameLayout? = null

    /**
     * One preferences file holds a boolean per label, so controllers that use the same label share
     * whether it was shown.
     */
    private val preferences = activity.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)

    /**
     * Works for any label, not only this controller's own.
     */
    fun hasShown(label: String): Boolean = preferences.getBoolean(label, false)

    fun isShown(): Boolean = overlay != null

    fun addGuidePage(page: GuidePage): DadaGuideController = apply { pages.add(page) }

    fun setOnGuideChangedListener(listener: OnGuideChangedListener): DadaGuideController = apply {
        this.listener = listener
    }

    fun show() {
        // Returns early when there are no pages, when the overlay is already up, or when this
        // label was shown before, so a second call can't stack overlays.
        if (pages.isEmpty() || overlay != null || hasShown(label)) {
            return
        }
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val layout = FrameLayout(activity)
        // Added last, so it draws over the content's views and receives touches before them.
        content.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        overlay = layout
        listener?.onShowed(this)
        showPage(0)
    }

    fun remove() {
        val layout = overlay ?: return
        (layout.parent as? ViewGroup)?.removeView(layout)
        overlay = null
        // The label is marked as shown only here, so a guide whose remove() never runs is shown
        // again on the next show().
        preferences.edit().putBoolean(label, true).apply()
        listener?.onRemoved(this)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showPage(index: Int) {
        val layout = overlay ?: return
        // Moving past the last page ends the guide.
        if (index >= pages.size) {
            remove()
            return
        }
        current = index
        val page = pages[index]
        page.scrollView?.scrollTo(0, 0)
        // Drops the previous page's mask and guide view before this page's views are added.
        layout.removeAllViews()
        val location = IntArray(2)
        // The overlay's position on screen; highlight rectangles are shifted by it, which treats
        // them as screen coordinates.
        layout.getLocationOnScreen(location)
        layout.addView(MaskView(activity, page, location), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (page.layoutResId != 0) {
            val guideView = LayoutInflater.from(activity).inflate(page.layoutResId, layout, false)
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            val rect = page.highLights.firstOrNull()?.rectF
            // Measured unspecified so that measuredHeight is known before layout, which placing
            // the guide above a highlight needs.
            guideView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val yOffset = DensityUtils.dp2px(activity, page.yOffset)
            // With centre-horizontal gravity, a left margin shifts the centred view right by
            // xOffset dp.
            params.leftMargin = DensityUtils.dp2px(activity, page.xOffset)
            // Without a highlight, the guide is centred vertically. In mode 0 its bottom sits
            // yOffset above the highlight's top; otherwise its top sits yOffset below the
            // highlight's bottom. For example, a highlight top of 500, an overlay at y 100, a
            // guide 150 tall and a yOffset of 20 px give 500 - 100 - 150 - 20 = 230. A negative
            // result is clamped to 0.
            params.topMargin = when {
                rect == null -> (layout.height - guideView.measuredHeight) / 2
                page.positionMode == 0 -> rect.top.toInt() - location[1] - guideView.measuredHeight - yOffset
                else -> rect.bottom.toInt() - location[1] + yOffset
            }.coerceAtLeast(0)
            layout.addView(guideView, params)
            page.onLayoutInflatedListener?.onLayoutInflated(guideView)
            // Each listed id found in the guide layout moves to the next page when tapped; ids not
            // found are skipped.
            page.clickToDismissIds?.forEach { id ->
                guideView.findViewById<View>(id)?.setOnClickListener { showPage(current + 1) }
            }
        }
        // The listener makes the overlay clickable, so taps never reach the views beneath it, even
        // on a page that isn't everywhereCancelable.
        layout.setOnClickListener {
            if (page.everywhereCancelable) {
                showPage(current + 1)
            }
        }
    }

    /**
     * Dims the screen and clears the highlighted areas.
     */
    private class MaskView(context: Context, private val page: GuidePage, private val origin: IntArray) : View(context) {
        /**
         * CLEAR mode erases the dim colour wherever a highlight shape is drawn.
         */
        private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        init {
            // A software layer gives this view its own pixels, so CLEAR erases only the mask and
            // the content below shows through.
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }

        override fun onDraw(canvas: Canvas) {
            // A backgroundColor of 0 selects the default colour, so a fully transparent mask can't
            // be chosen.
            canvas.drawColor(if (page.backgroundColor != 0) page.backgroundColor else Color.parseColor("#B3000000"))
            page.highLights.forEach { highLight ->
                val rect = highLight.rectF
                rect.offset(-origin[0].toFloat(), -origin[1].toFloat())
                when (highLight.shape) {
                    // A circle uses the highlight's radius plus padding around the centre of the
                    // rect. Oval and rectangle fill the rect. Any other shape becomes a rounded
                    // rect with corners of round dp.
                    HighLight.Shape.CIRCLE -> canvas.drawCircle(rect.centerX(), rect.centerY(), highLight.radius.toFloat() + highLight.padding, clearPaint)
                    HighLight.Shape.OVAL -> canvas.drawOval(rect, clearPaint)
                    HighLight.Shape.RECTANGLE -> canvas.drawRect(rect, clearPaint)
                    else -> {
                        val radius = DensityUtils.dp2px(context, highLight.round).toFloat()
                        canvas.drawRoundRect(rect, radius, radius, clearPaint)
                    }
                }
            }
        }
    }

    companion object {
        private const val PREFERENCE_NAME = "dada_guide"
    }
}
