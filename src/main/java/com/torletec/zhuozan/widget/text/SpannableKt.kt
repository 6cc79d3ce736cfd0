/*
 * Holds only a private debug flag fixed at false.
 */
package com.torletec.zhuozan.widget.text

private val debug = false
