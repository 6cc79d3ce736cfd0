/*
 * url stays null until setScheme is called, and only this class can set it; getCustomContent
 * returns the raw JSON string unparsed.
 */
package com.torletec.zhuozan.push

/**
 * A tapped notification: its texts, the vendor's custom content (JSON) and the address to open,
 * taken from the custom content's "scheme".
 */
class NotificationConfig(
        val title: String?,
        val content: String?,
        private val customContent: String?
) {
    var url: String? = null
        private set

    fun getCustomContent(): String? = customContent

    fun setScheme(scheme: String) {
        url = scheme
    }
}
