/*
 * Loads contacts and sets the default contact through ApiService. Each call runs on the IO
 * scheduler, delivers on the main thread and joins subscriptions, and failures go to the view's
 * toastError. After either call succeeds, notifyAccountChange copies that contact's name and
 * mobile into the cached account.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountcontact

import android.text.TextUtils
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.model.ContactItem
import com.torletec.zhuozan.dadaabcstudent.model.Contacts
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class ContactListPresenter(
        val view: ContactListContract.View
) : BasePresenterImpl(view), ContactListContract.Presenter {

    override fun updateDefaultContact(position: Int, contact: ContactItem) {
        ApiService.updateDefaultContact(contact.contactId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Any> {
                    // The item is flagged only after the server accepts it, so the redraw at
                    // position shows the confirmed default.
                    contact.default = true
                    view.notifyDefaultChange(position)
                    notifyAccountChange(contact)
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.toastError(e)
                    }
                })
                .addTo(subscriptions)
    }

    /**
     * 更新本地账户信息
     */
    private fun notifyAccountChange(contact: ContactItem) {
        // With no cached account nothing happens. Matching name and mobile also return early, so
        // the save and event fire only on a real change.
        val account = AccountManager.account ?: return
        if (TextUtils.equals(account.contactName, contact.contactName)
                && TextUtils.equals(account.contactMobile, contact.contactMobile)) return

        account.apply {
            contactMobile = contact.contactMobile
            contactName = contact.contactName
        }
        AccountManager.saveAccount(account)
        DadaEventHelper.send("account_info_change_action")
    }

    override fun getContactList() {
        ApiService.getContactList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view.showLoading()
                }
                .subscribe(Consumer<Contacts> { contacts ->
                    view.hideLoading()
                    contacts?.let {
                        if (it.list.isEmpty()) return@Consumer
                        // The first item is treated as the account's contact. An empty list
                        // returns earlier, so the view gets no list.
                        notifyAccountChange(it.list[0])
                        view.setContactList(it.list)
                    }

                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        // Loading must also be hidden on failure, because doOnSubscribe showed it
                        // for every request.
                        view.hideLoading()
                        view.toastError(e)
                    }
                })
                .addTo(subscriptions)
    }
}
