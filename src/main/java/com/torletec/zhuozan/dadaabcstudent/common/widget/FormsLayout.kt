/*
 * A horizontal form row that inflates common_item_forms into itself and fills a title, a content
 * text and an optional arrow icon from XML attributes. Padding attributes are read as dp and
 * converted to pixels. The content view is exposed so callers can change its text later. The arrow
 * and a completion tip can be toggled afterwards by looking their views up by id.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.common.R
import com.torletec.zhuozan.framwork.util.dp2px

class FormsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    val contentTextView: TextView

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.FormsLayout)
        val title = a.getString(R.styleable.FormsLayout_text)
        val content = a.getString(R.styleable.FormsLayout_formsContent)
        // Padding defaults to 20 dp on each side when the attributes are absent.
        val leftPadding = a.getInteger(R.styleable.FormsLayout_leftPadding, 20)
        val rightPadding = a.getInteger(R.styleable.FormsLayout_rightPadding, 20)
        val maxLength = a.getInteger(R.styleable.FormsLayout_contentMaxLength, 50)
        val isArrows = a.getBoolean(R.styleable.FormsLayout_isArrows, true)
        // All values are read before recycling; the typed array must not be used after this.
        a.recycle()

        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        val left = context.dp2px(leftPadding)
        val right = context.dp2px(rightPadding)
        setPadding(left, 0, right, 0)
        val inflater = LayoutInflater.from(context)
        // Inflating with this as root attaches the children here, so the findViewById calls below
        // depend on this running first.
        inflater.inflate(R.layout.common_item_forms, this)
        contentTextView = findViewById(R.id.tvContent)
        val titleTextView = findViewById<AppCompatTextView>(R.id.titleTextView)
        titleTextView.text = title
        contentTextView.text = content
        // Replaces any filters the inflated view had. Text set later is cut to maxLength (default
        // 50), but the content already set above was not passed through this filter.
        contentTextView.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        val ivArrows = findViewById<AppCompatImageView>(R.id.iconImageView)
        // isArrows defaults to true, so the arrow shows unless the attribute turns it off.
        ivArrows.visibility = if (isArrows) View.VISIBLE else View.GONE

    }

    fun setArrowsVisibility(enable: Boolean) {
        val ivArrows = findViewById<AppCompatImageView>(R.id.iconImageView)
        ivArrows.visibility = if (enable) View.VISIBLE else View.GONE
    }

    /**
     * The tip's starting visibility comes from the layout file, since init never sets it.
     */
    fun setCompleteTipVisibility(enable: Boolean) {
        val completeTipView = findViewById<View>(R.id.completeTipView)
        completeTipView.visibility = if (enable) View.VISIBLE else View.GONE
    }

}
