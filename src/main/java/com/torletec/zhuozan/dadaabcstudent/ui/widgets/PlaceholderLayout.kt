/*
 * Wraps one content child with two lazily created placeholders, an empty view and an error view,
 * stacked above it in a FrameLayout. Each placeholder comes from a ViewStub that is inflated the
 * first time showEmpty or showError runs, and is only toggled between VISIBLE and GONE after that.
 * Showing one placeholder hides the other, and hide clears both. Vertical scroll queries are
 * passed to the content child.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import com.torletec.zhuozan.dadaabcstudent.R

class PlaceholderLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
		defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
	
	private val emptyViewStub = ViewStub(context)
	private val errorViewStub = ViewStub(context)
	private lateinit var targetView: View
	private var emptyView: View? = null
	private var errorView: View? = null
	private var inflatingStub = false
	
	init {
		val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlaceholderLayout, defStyleAttr, -1)
		// index 0: empty view layout, index 1: error view layout
		val emptyViewLayoutResId = typedArray.getResourceId(0, -1)
		val errorViewLayoutResId =
			typedArray.getResourceId(1, R.layout.view_no_network_layout)
		typedArray.recycle()
		emptyViewStub.layoutResource = emptyViewLayoutResId
		errorViewStub.layoutResource = errorViewLayoutResId
	}
	
	override fun canScrollVertically(direction: Int): Boolean {
		return try {
			// Before any content child is added, reading the lateinit property throws, and the
			// catch falls back to FrameLayout's own answer.
			targetView.canScrollVertically(direction)
		} catch (exception: Exception) {
			super.canScrollVertically(direction)
		}
		
	}
	
	override fun onFinishInflate() {
		super.onFinishInflate()
		check(childCount <= 1) {
			"PlaceholderLayout can host only one direct child"
		}
		// The stubs are added after the XML child, so they and the views they inflate are drawn on
		// top of the content.
		addView(emptyViewStub, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
		addView(errorViewStub, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
	}
	
	override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
		check(childCount <= 3) {
			"PlaceholderLayout can host only one direct child"
		}
		// Only a content child becomes targetView; the stubs and the views they inflate are
		// added through this method too.
		if (child !is ViewStub && !inflatingStub) targetView = child
		super.addView(child, index, params)
	}
	
	fun showEmpty(callback: ((View) -> Unit)? = null) {
		hideView(errorView)
		if (emptyView == null) {
			check(emptyViewStub.layoutResource != View.NO_ID) {
				"You should set empty_layout with PlaceholderLayout at first!"
			}
			emptyView = inflateStub(emptyViewStub)
			// The callback runs only on first inflation; later calls just make the existing view
			// visible again.
			callback?.invoke(emptyView!!)
		} else {
			emptyView?.visibility = View.VISIBLE
		}
	}
	
	fun showError(callback: () -> Unit) {
		hideView(emptyView)
		if (errorView == null) {
			// The retry callback is attached only here, on first inflation, and only when the
			// inflated root is a NetworkEmptyView.
			errorView = inflateStub(errorViewStub)
			errorView?.let {
				if (it is NetworkEmptyView) {
					it.retryButtonClickCallback = callback
				}
			}
		} else {
			errorView?.visibility = View.VISIBLE
		}
	}
	
	fun show(init: ((View) -> Unit)? = null, btnClickListener: () -> Unit) {
		showError(btnClickListener)
		(errorView as? NetworkEmptyView)?.retryButtonClickCallback = btnClickListener
		errorView?.let { init?.invoke(it) }
	}
	
	fun hide() {
		hideView(emptyView)
		hideView(errorView)
	}
	
	private fun inflateStub(stub: ViewStub): View {
		inflatingStub = true
		try {
			// The finally block resets the flag even if inflation throws, so content children
			// added later still become targetView.
			return stub.inflate()
		} finally {
			inflatingStub = false
		}
	}
	
	private fun hideView(view: View?) {
		if (view != null && view.visibility != View.GONE) {
			view.visibility = View.GONE
		}
	}
}
