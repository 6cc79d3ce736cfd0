package com.torletec.zhuozan.dadaabcstudent.pay

import androidx.activity.ComponentActivity

/**
 * The CMB one-net pay page to open and its title.
 */
class CmbPayParams(
        override val activity: ComponentActivity,
        val url: String,
        val title: String
) : PayParams
