/*
 * Routes a tap to "/account/contactList", the path ContactListActivity is registered under,
 * passing a ContactListRouteCallback built on the owning AccountInfoActivity.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountinfo

import android.view.View
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter

/**
 * The default-contact row opens the contact list, where the default is chosen.
 */
class DefaultContactClickListener(private val activity: AccountInfoActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        DaDaRouter.build("/account/contactList",
                ContactListRouteCallback(activity))
    }
}
