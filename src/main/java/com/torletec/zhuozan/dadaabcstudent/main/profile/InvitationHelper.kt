/*
 * Constructing it is the whole action: init routes to the H5 page at once, and no state remains.
 */
package com.torletec.zhuozan.dadaabcstudent.main.profile

import android.app.Activity
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter

/**
 * Opens the invitation page of the given invitation card.
 */
class InvitationHelper(activity: Activity, id: Int) {

    init {
        // The card id goes into the query string; id 42 gives "mstudent/inviting?id=42" before
        // realH5Url turns it into the final address.
        DaDaRouter.navigationToH5(activity, "mstudent/inviting?id=$id".realH5Url())
    }
}
