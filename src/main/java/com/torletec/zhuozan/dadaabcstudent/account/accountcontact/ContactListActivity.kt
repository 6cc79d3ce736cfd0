/*
 * Keeps the activity's own copy of the contact list and redraws every row from it. The presenter
 * pushes either a full list through setContactList or a default change through
 * notifyDefaultChange, and both end in render. A row tap goes back to the presenter as
 * updateDefaultContact with that row's position. A successful return from the add screen reloads
 * the whole list. Presenter subscriptions are dropped in onDestroy, before the base class tears
 * the screen down.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountcontact

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.torletec.zhuozan.dadaabcstudent.account.R
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.model.ContactItem
import kotlinx.android.synthetic.main.account_activity_contact_list.*

/**
 * The account's contacts; a tap makes one the default, "add" opens AddContactActivity.
 */
@Route(path = "/account/contactList")
class ContactListActivity : BaseActivity(), ContactListContract.View {

    private val presenter: ContactListContract.Presenter by lazy { ContactListPresenter(this) }
    // Owned by this activity and emptied and refilled on each setContactList, so rows are never
    // drawn from a stale list.
    private val contacts = ArrayList<ContactItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_activity_contact_list)
        addContactButton.setOnClickListener {
            startActivityForResult(Intent(this, AddContactActivity::class.java), REQUEST_ADD)
            overridePendingTransition(R.anim.common_activity_bottom_in_anim, R.anim.common_activity_anim_stay)
        }
        presenter.getContactList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the add screen triggers a reload; backing out of it leaves the
        // list as it is.
        if (requestCode == REQUEST_ADD && resultCode == RESULT_OK) presenter.getContactList()
    }

    override fun setContactList(list: List<ContactItem>) {
        contacts.clear()
        contacts.addAll(list)
        render()
    }

    override fun notifyDefaultChange(position: Int) {
        // Only the other rows are cleared here; the row at position is left untouched, so its own
        // flag decides whether it shows as default.
        contacts.forEachIndexed { index, item -> if (index != position) item.default = false }
        render()
    }

    private fun render() {
        // Every render rebuilds all rows from contacts, so the position each row captures matches
        // its list index at that moment.
        contactListContainer.removeAllViews()
        contacts.forEachIndexed { position, contact ->
            val row = LayoutInflater.from(this).inflate(R.layout.account_item_contact, contactListContainer, false)
            row.findViewById<TextView>(R.id.contactItemName).text = contact.contactName
            row.findViewById<TextView>(R.id.contactItemMobile).text = contact.contactMobile
            row.findViewById<View>(R.id.contactItemDefault).visibility = if (contact.default) View.VISIBLE else View.INVISIBLE
            row.setOnClickListener {
                // Tapping the row that is already default sends nothing to the presenter.
                if (!contact.default) presenter.updateDefaultContact(position, contact)
            }
            contactListContainer.addView(row)
        }
    }

    override fun onDestroy() {
        presenter.unSubscribe()
        super.onDestroy()
    }

    companion object {
        private const val REQUEST_ADD = 1
    }
}
