/*
 * Subclasses give the item count and each index's text, which may be null.
 */
package com.torletec.zhuozan.widget.datepicker.adapters

import android.content.Context

/**
 * The texts a WheelView shows, one per item.
 */
abstract class AbstractWheelTextAdapter(val context: Context) {

    abstract val itemsCount: Int

    abstract fun getItemText(index: Int): CharSequence?
}
