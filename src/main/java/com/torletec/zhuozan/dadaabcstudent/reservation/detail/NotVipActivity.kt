/*
 * Screen for users without VIP access. It takes its title and a phone number from intent extras,
 * and a tap on the buy text opens the phone dialer with that number.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.reservation.R

@Route(path = "/reservation/reservationNotVip")
class NotVipActivity : BaseActivity() {
    private var tel: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reservation_activity_reservation_not_vip)
        intent.apply {
            title = getStringExtra("reservationNotVipTitle")
            tel = getStringExtra("reservationNotVipTel")
        }

        findViewById<TextView>(R.id.buyTextView).setOnClickListener({
            // ACTION_DIAL only fills in the number in the dialer and does not place the call; with
            // no number extra, the tap does nothing.
            tel?.let {
                startActivity(Intent("android.intent.action.DIAL", Uri.parse("tel:$it")))
            }
        })
    }
}
