package com.torletec.zhuozan.widget.popupwindow

/**
 * One entry of the H5 "more" menu: its title, icon address and the page it opens.
 */
open class MenuConfig(
        val title: String? = null,
        val iconUrl: String? = null,
        val url: String? = null
)
