/*
 * Builds a dropdown menu from a list of MenuConfig entries, one inflated row per entry with a
 * title and a loaded icon, and dims the host activity window while it is open. The constructor
 * inflates and measures the content once, so show() can use the measured width to place the popup
 * left of the toolbar anchor. Both show paths lower the window alpha and set the dim flag.
 * dismiss(), which also runs after a row click has invoked the callback, restores alpha 1 and
 * clears the flag.
 */
package com.torletec.zhuozan.widget.popupwindow

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.widget.DadaToolbar
import com.torletec.zhuozan.widget.R
import kotlinx.android.synthetic.main.menu_item_view.view.*

class MenuListPopupWindow(private val activity: Activity, private val menuListConfig: List<MenuConfig>) : PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
    private var menuItemCallback: ((MenuConfig) -> Unit)? = null
    private var shadeEnable: Boolean = true
    private var alpha: Float = 0.6f

    init {
        val layout = LayoutInflater.from(activity).inflate(R.layout.menu_list_view, null) as LinearLayout
        val config = ImageOptions.Builder()
                .setError(ContextCompat.getDrawable(activity, R.drawable.bg_menu_icon_error))
                .setPlaceholder(ContextCompat.getDrawable(activity, R.drawable.bg_menu_icon_error))
                .build()
        // Each row gets its index so the last one can hide its divider.
        menuListConfig.forEachIndexed { index: Int, menuConfig: MenuConfig -> addMenuItem(layout, index, menuConfig, config) }
        // A ColorDrawable with no color set draws nothing, so the background stays transparent.
        val dropdownBgDrawable = ColorDrawable()
        setBackgroundDrawable(dropdownBgDrawable)
        contentView = layout
        isFocusable = true
        // 先measure出宽和高
        val widthMeasureSpec = makeDropDownMeasureSpec(width)
        val heightMeasureSpec = makeDropDownMeasureSpec(height)
        contentView.measure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun makeDropDownMeasureSpec(measureSpec: Int): Int {
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), View.MeasureSpec.getMode(measureSpec))
    }

    private fun addMenuItem(layout: LinearLayout?, index: Int, menuConfig: MenuConfig, imageLoaderConfig: ImageOptions) {
        // The row is inflated with CommonHelper.context rather than the activity, and with no
        // parent.
        val menuItem = LayoutInflater.from(CommonHelper.context).inflate(R.layout.menu_item_view, null)
        if (menuItem != null) {
            // Only the last row hides its divider. INVISIBLE keeps the divider's space, so all
            // rows keep the same height.
            if (index == menuListConfig.size - 1) {
                menuItem.dividerView.visibility = View.INVISIBLE
            }
            menuItem.titleView?.text = menuConfig.title
            ImageLoader.load(activity, menuConfig.iconUrl, menuItem.iconView, imageLoaderConfig)
            // The callback runs before dismiss(), so it sees the window still dimmed.
            menuItem.setOnClickListener {
                menuItemCallback?.invoke(menuConfig)
                dismiss()
            }
            layout?.addView(menuItem)
        }
    }

    // Returns this so it can be chained after the constructor. A click made before it is set calls
    // nothing.
    fun setMenuItemCallback(menuItemCallback: (MenuConfig) -> Unit): MenuListPopupWindow {
        this.menuItemCallback = menuItemCallback
        return this
    }

    fun show(toolbar: DadaToolbar) {
        // This is valid without a layout pass because init already measured contentView.
        val offset = contentView.measuredWidth
        // The x offset is minus the menu width minus dp2px(8) and the y offset is dp2px(-8), both
        // relative to the anchor with END gravity.
        showAsDropDown(toolbar, -offset - DensityUtils.dp2px(activity, 8), DensityUtils.dp2px(activity, -8), Gravity.END)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        backgroundAlpha(alpha)
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        backgroundAlpha(alpha)
        super.showAtLocation(parent, gravity, x, y)
    }

    override fun dismiss() {
        backgroundAlpha(1f)
        super.dismiss()
    }

    // 1f clears FLAG_DIM_BEHIND and any other in-range value sets it. Nothing changes while
    // shadeEnable is false.
    private fun backgroundAlpha(alpha: Float) {
        if (shadeEnable) {
            // A value outside 0..1 leaves the window untouched.
            if (alpha !in 0f..1f) {
                return
            }
            val bgWindow = activity.window
            val lp = bgWindow.attributes
            lp.alpha = alpha

            if (alpha == 1f) {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            } else {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
            // The edited lp only takes effect once it is assigned back to the window.
            activity.window.attributes = lp
        }
    }
}
