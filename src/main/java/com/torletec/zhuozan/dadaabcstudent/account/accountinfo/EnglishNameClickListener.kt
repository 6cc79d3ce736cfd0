/*
 * Click handler for the English-name row that routes to the setup screen through
 * EnglishNameRouteCallback. A null account reads as empty, so the click routes then too.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountinfo

import android.text.TextUtils
import android.view.View

import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter

class EnglishNameClickListener(private val activity: AccountInfoActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        //没有英文名则先设置
        if (TextUtils.isEmpty(activity.currentAccount()?.englishName)) {
            DaDaRouter.build("/account/setUpAccountEnglishName",
                    EnglishNameRouteCallback(this.activity))
        }
    }
}
