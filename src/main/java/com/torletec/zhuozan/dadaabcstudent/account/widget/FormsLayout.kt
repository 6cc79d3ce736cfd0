/*
 * A form row: a horizontal, vertically centred LinearLayout that inflates a title, a content text
 * and a trailing icon from a shared layout. It fills them from XML attributes at construction.
 */
package com.torletec.zhuozan.dadaabcstudent.account.widget

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import android.text.InputFilter
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.dadaabcstudent.R

class FormsLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // Values are read by position in the styleable array, so each index must match the
        // attribute order in R.styleable.FormsLayout. recycle runs only after every value is read.
        val attr = context.obtainStyledAttributes(attrs, R.styleable.FormsLayout)

        val title = attr.getString(5)
        val content = attr.getString(1)
        // Padding values are plain integers, defaulting to 20 each, and are converted by dpToPx
        // before use.
        val paddingStart = attr.getInteger(3, 20)
        val paddingEnd = attr.getInteger(4, 20)
        val length = attr.getInteger(0, 50)
        val drawable = attr.getBoolean(2, true)

        attr.recycle()

        gravity = Gravity.CENTER_VERTICAL
        orientation = LinearLayout.HORIZONTAL
        setPadding(DensityUtils.dpToPx(context, paddingStart), 0, DensityUtils.dpToPx(context, paddingEnd), 0)

        // Inflating with this row as root attaches the layout's children to it, so the
        // findViewById lookups below resolve inside this row.
        LayoutInflater.from(context).inflate(R.layout.item_forms, this)

        findViewById<AppCompatTextView>(R.id.titleTextView).text = title
        findViewById<AppCompatTextView>(R.id.contentTextView).text = content
        // Limits the content view to length characters, 50 when the attribute is absent.
        findViewById<AppCompatTextView>(R.id.contentTextView).filters = arrayOf(
                InputFilter.LengthFilter(length))
        findViewById<AppCompatImageView>(R.id.iconImageView).visibility = if (drawable) View.VISIBLE else View.GONE
    }

    fun setArrowsVisibility(enable: Boolean) {
        // Overrides the XML flag after construction. GONE also frees the icon's space in the row.
        findViewById<AppCompatImageView>(R.id.iconImageView).visibility = if (enable) View.VISIBLE else View.GONE
    }
}
