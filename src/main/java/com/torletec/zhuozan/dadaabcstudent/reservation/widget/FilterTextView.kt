/*
 * A filter label with three looks. The open look shows the primary color with the open icon. The
 * closed look shows black with the normal icon or the primary color with the packup icon,
 * depending on the last item given to selectCondition.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.common.format.ColorUtils
import com.torletec.zhuozan.dadaabcstudent.model.IThematicFilterItem
import com.torletec.zhuozan.dadaabcstudent.reservation.R

class FilterTextView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

  private var currentItem : IThematicFilterItem? = null

  fun openStatus() {
    this.setTextColor(ColorUtils.getColor(this, R.color.reservation_colorPrimary))
    this.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.mipmap.reservation_icon_open,0)
  }

  fun closeStatus() {
    // Before any item is selected, the else branch runs, so the label stays in the primary color.
    if (currentItem != null && currentItem!!.isNormalItem) {
      this.setTextColor(ColorUtils.getColor(this, R.color.common_dada_black_1))
      this.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.mipmap.reservation_icon_normal,0)
    } else {
      this.setTextColor(ColorUtils.getColor(this, R.color.reservation_colorPrimary))
      this.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.mipmap.reservation_icon_packup,0)
    }
  }

  /**
   * Call this before closeStatus so the closed look reflects the item. openStatus ignores the
   * item.
   */
  fun selectCondition(item : IThematicFilterItem) {
    this.currentItem = item
    this.text = item.data
  }
}
