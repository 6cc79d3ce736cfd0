/*
 * Holds the activity and order string an Alipay payment needs.
 */
package com.torletec.zhuozan.dadaabcstudent.pay

import androidx.activity.ComponentActivity

class AliPayParams(
        override val activity: ComponentActivity,
        val payInfo: String
) : PayParams
