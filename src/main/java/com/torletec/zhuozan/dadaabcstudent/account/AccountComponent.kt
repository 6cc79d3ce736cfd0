/*
 * Registers the account module under the name "account". initialization is empty, so registering
 * the module does no work at start-up.
 */
package com.torletec.zhuozan.dadaabcstudent.account

import android.app.Application
import com.torletec.zhuozan.base.AndroidComponent

/**
 * The account module as registered with ComponentManager; its screens need nothing set up at
 * start.
 */
class AccountComponent : AndroidComponent {

    override fun name(): String = "account"

    override fun initialization(application: Application) {
    }
}
