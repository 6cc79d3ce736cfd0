/*
 * Gets the wheel plus the item index before and after.
 */
package com.torletec.zhuozan.widget.datepicker.wheel

/**
 * Told when the wheel's current item changes.
 */
interface WheelChangeListener {
    fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int)
}
