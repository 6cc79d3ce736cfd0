package com.torletec.zhuozan.webview

import java.io.Serializable

/**
 * How a page wants its screen: "1"/"0" flags from the page's JSON.
 */
data class DaDaWebViewConfig(
        val hasNavBar: String? = null,
        val isLandscape: String? = null,
        val hasToolbar: String? = null,
        val hasStatusBar: String? = null
) : Serializable
