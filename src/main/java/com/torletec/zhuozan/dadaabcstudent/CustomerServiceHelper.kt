/*
 * Opens the customer-service chat by picking a user id, nickname and group id from the login
 * state, then initialising the chat SDK with a callback. That callback points the chat manager at
 * servers read from manifest meta-data and shows one shared progress dialog, which the fail,
 * success and end callbacks all dismiss.
 */
package com.torletec.zhuozan.dadaabcstudent

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.R
import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.CommonDialogHelper
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.widget.dialog.LoadDialogFragment
import com.m7.imkfsdk.QmInitHelper
import com.m7.imkfsdk.QmSelectDefaultDialogCallback
import com.moor.imkf.IMChatManager
import java.util.UUID

object CustomerServiceHelper {

    /**
     * Created on first use and reused by every startChat call, so show and dismiss always act on
     * the same dialog instance.
     */
    private val progressDialog: LoadDialogFragment by lazy {
        CommonDialogHelper.loadProgressDialog()
    }


    fun startChat(context: Context) {

        val callback = object : QmInitHelper.QmInitCallback {
            override fun onStart(manager: IMChatManager) {
                // The chat server's address is a setting (application meta-data in the manifest)
                val chatServer = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
                manager.httpIp = chatServer?.getString("kefuHttpUrl")
                // A missing meta-data bundle or port key leaves the port at 0.
                manager.setTcpIpAndPort(chatServer?.getString("kefuTcpHost"), chatServer?.getInt("kefuTcpPort") ?: 0)
                progressDialog.setHintMessage(context.getString(R.string.common_dada_wait))
                // The context passed to startChat must be an AppCompatActivity, or this cast
                // throws.
                progressDialog.show((context as AppCompatActivity).supportFragmentManager)

            }
            override fun onFail() {
                progressDialog.dismiss()
            }
            override fun onSuccess() {
                progressDialog.dismiss()
            }
            override fun onEnd() {
                progressDialog.dismiss()
            }
        }

        val userId: String
        val cpmGroupId: String
        val userNick: String

        if (AccountManager.isLogin()) {
           // Logged-in users get an id built from their account id, so an account id of 42 gives
           // "s_42".
           userId = "s_${AccountManager.account?.id}"

            if (AccountManager.account?.isVip == true) {
                cpmGroupId = "YOUR_VIP_ACCESS_ID"
                userNick = "${AccountManager.account?.name}(VIP)"
            }else{
                cpmGroupId = "YOUR_ACCESS_ID"
                userNick = "${AccountManager.account?.name}(非VIP)"
            }
        }else{
            // Guests get a fresh random id on every call, so the same guest is not recognised
            // across chats. The width-1 and width-2 specifiers below just join the two strings,
            // giving "s_yk" followed by the UUID.
            val randomId = UUID.randomUUID().toString()
            userNick = String.format("%1s%2s","游客s_yk",randomId)
            userId = String.format("%1s%2s","s_yk",randomId)
            cpmGroupId = "YOUR_ACCESS_ID"
        }



        (CommonHelper.context.getApplicationContext() as? Application)?.apply {
            // Init runs only when the application context is an Application; otherwise nothing
            // starts and no dialog appears.
            QmInitHelper.getInstance(this)
                .init("com.torletec.zhuozan.dadaabcstudent.KEFU_NEW_MSG",cpmGroupId,  userNick, userId, callback, QmSelectDefaultDialogCallback(context))
        }





    }

}
