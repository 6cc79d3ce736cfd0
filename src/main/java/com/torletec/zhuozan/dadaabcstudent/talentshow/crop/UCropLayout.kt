/*
 * Builds a crop widget from the crop_view layout: a gesture-driven image view and the
 * corner-drawing overlay above it. The image view is set to a 4:3 ratio with scaling on and
 * rotation off, and the overlay's grid is hidden. Both are then linked both ways: a new aspect
 * ratio from the image goes to the overlay, and a new rectangle from the overlay goes back to the
 * image, so each follows the other.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.crop

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.torletec.zhuozan.dadaabcstudent.talentshow.R
import com.yalantis.ucrop.callback.CropBoundsChangeListener
import com.yalantis.ucrop.callback.OverlayViewChangeListener
import com.yalantis.ucrop.view.GestureCropImageView

/**
 * 图片裁剪组件
 */
class UCropLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle) {

    var cropImageView: GestureCropImageView? = null
        private set

    /**
     * Looked up again on each access rather than cached.
     */
    val overlayView: UCropClipView
        get() = findViewById(R.id.overlayView)!!

    init {

        // Must run before any findViewById call, since the children only exist after inflation.
        LayoutInflater.from(context).inflate(R.layout.crop_view, this, true)

        cropImageView = this.findViewById(R.id.gestureCropImageView)

        // Reads uCrop's own UCropView attributes, so the same XML attributes style this overlay;
        // the array is recycled once applied.
        val a = context.obtainStyledAttributes(attrs, com.yalantis.ucrop.R.styleable.ucrop_UCropView)
        this.overlayView.processStyledAttributes(a)

        this.findViewById<UCropClipView>(R.id.overlayView).setShowCropGrid(false)

        // Fixes a width-to-height ratio of 4:3.
        cropImageView?.setTargetAspectRatio(1.3333334f)
        cropImageView?.isScaleEnabled = true
        cropImageView?.isRotateEnabled = false
        a.recycle()

        setListenersToViews()
    }

    private fun setListenersToViews() {
        cropImageView?.setCropBoundsChangeListener(object : CropBoundsChangeListener {
            override fun onCropAspectRatioChanged(aspectRatio: Float) {
                this@UCropLayout.findViewById<UCropClipView>(R.id.overlayView)
                        .setTargetAspectRatio(aspectRatio)
            }
        })
        this@UCropLayout.findViewById<UCropClipView>(R.id.overlayView)
                .setOverlayViewChangeListener(object : OverlayViewChangeListener {
                    override fun onCropRectUpdated(cropRect: RectF) {
                        cropImageView?.setCropRect(cropRect)
                    }
                })
    }

    /**
     * Child presses are shown without delay
     */
    override fun shouldDelayChildPressedState(): Boolean {
        return false
    }
}
