/*
 * Environment choices; each ordinal doubles as the row position in the switch sheet.
 */
package com.torletec.zhuozan.framwork.widget.envbutton

/**
 * The server environments the debug switch offers, in the sheet's order.
 */
enum class EnvType(val description: String) {
    DEVELOP("开发环境"),
    TEST("测试环境"),
    PRODUCTION("正式环境")
}
