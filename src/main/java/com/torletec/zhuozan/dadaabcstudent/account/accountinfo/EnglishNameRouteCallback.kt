/*
 * Route callback that starts the prepared English-name setup destination, using the account-info
 * activity as context.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountinfo

import com.alibaba.android.arouter.facade.Postcard

class EnglishNameRouteCallback(private val activity: AccountInfoActivity) : (Postcard, Postcard) -> Unit {

    override fun invoke(postcard: Postcard, it: Postcard) {
        postcard.navigation(this.activity)
    }
}
