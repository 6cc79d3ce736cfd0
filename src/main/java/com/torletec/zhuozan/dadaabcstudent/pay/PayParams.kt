/*
 * Common base of channel parameters: the activity that starts the payment.
 */
package com.torletec.zhuozan.dadaabcstudent.pay

import androidx.activity.ComponentActivity

interface PayParams {
    val activity: ComponentActivity
}
