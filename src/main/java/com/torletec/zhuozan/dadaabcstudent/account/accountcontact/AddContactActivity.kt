/*
 * Screen for adding a contact: it shows the add-contact layout, swaps the toolbar icon for a close
 * icon, and hands the name field, number field and save button to bindInputs. On save, it passes
 * the text of both fields to submitContact.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountcontact

import android.os.Bundle
import com.torletec.zhuozan.dadaabcstudent.account.R
import com.torletec.zhuozan.framwork.util.textString
import kotlinx.android.synthetic.main.account_activity_add_contact.*

class AddContactActivity : BaseContactActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_activity_add_contact)
        getToolbar()?.setNavigationIcon(resources.getDrawable(R.mipmap.common_ic_close))
        bindInputs(contactName, contactNumber, saveContact)

        saveContact.setOnClickListener {
            submitContact(contactName.textString(), contactNumber.textString())
        }
    }

    // The exit animation is set after super.finish() so that it applies to this closing
    // transition.
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.common_activity_anim_stay,
                R.anim.common_activity_bottom_out_anim)
    }
}
