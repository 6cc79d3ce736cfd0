/*
 * Base for contact-form screens. A subclass calls bindInputs with its views to drive the save
 * button, then submitContact with the entered text. Submission runs ApiService.createContact on
 * the io scheduler, observes the result on the main thread, and adds the subscription to the
 * inherited subscriptions container.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountcontact

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.torletec.zhuozan.dadaabcstudent.account.R
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * A contact form: the save button is enabled once name and mobile are filled; saving creates the
 * contact and closes the form.
 */
abstract class BaseContactActivity : BaseActivity() {

    protected fun bindInputs(nameInput: EditText, mobileInput: EditText, saveButton: View) {
        // One watcher serves both fields and always checks both, so editing either field updates
        // the button.
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only input counts as empty, e.g. a name of "  " keeps the button
                // disabled.
                saveButton.isEnabled = nameInput.text.trim().isNotEmpty() && mobileInput.text.trim().isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        nameInput.addTextChangedListener(watcher)
        mobileInput.addTextChangedListener(watcher)
        // Called once by hand, so the button matches any text already in the fields before the
        // first edit.
        watcher.afterTextChanged(null)
    }

    protected fun submitContact(name: String, mobile: String) {
        // Checks again because a subclass can call this without having used bindInputs.
        if (name.isBlank() || mobile.isBlank()) {
            ToastHelper.toast(R.string.account_contact_input_empty)
            return
        }
        showLoading(null)
        // The name is trimmed and every space is removed from the mobile: " 555 0100 " becomes
        // "5550100".
        ApiService.createContact(name.trim(), mobile.replace(" ", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    hideLoading()
                    // On success the account-change event is sent, RESULT_OK is set and the form
                    // closes. On error the form stays open and the error is shown as a toast.
                    DadaEventHelper.send("account_info_change_action")
                    setResult(RESULT_OK)
                    finish()
                }, {
                    hideLoading()
                    toastError(it)
                })
                .addTo(subscriptions)
    }
}
