/*
 * Builds the fixed click property map that tags the home shortcut entrance.
 */
package com.torletec.zhuozan.dadaabcstudent.aop

class HomeShortcutAopData {
    companion object {
        fun createClickAopData(): Map<String, String> {
            return mapOf(
                    "entrance" to "首页五大金刚"
            )
        }
    }
}
