package com.torletec.zhuozan.widget.popupwindow

/**
 * One entry of the H5 "more" menu: its title and icon address.
 */
open class MenuConfig(
        val title: String? = null,
        val iconUrl: String? = null
)
