/*
 * Supplies the two-digit zero-padded format, so 5 prints as 05.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets.datepicker.config

object DatePatterns {

    fun numberFormat() = "%02d"
}
