/*
 * Pairs the contact-list view and presenter. The presenter loads contacts and marks one as
 * default, and the view receives the list or the position of the changed item.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountcontact

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.ContactItem

interface ContactListContract {

    interface View : BaseView {
        fun setContactList(list: List<ContactItem>)
        fun notifyDefaultChange(position: Int)
    }

    interface Presenter : BasePresenter {
        fun getContactList()
        fun updateDefaultContact(position: Int, contact: ContactItem)
    }
}
