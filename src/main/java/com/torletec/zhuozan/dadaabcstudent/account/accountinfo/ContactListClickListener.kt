/*
 * Click handler for the contact row: it builds the contact-list route and lets
 * ContactListRouteCallback perform the navigation.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountinfo

import android.view.View

import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter

class ContactListClickListener(private val activity: AccountInfoActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        DaDaRouter.build("/account/contactList",
                ContactListRouteCallback(activity))
    }
}
