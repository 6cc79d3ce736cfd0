/*
 * Handles a photo-source choice by starting either a capture or a gallery pick. It sends the
 * result to the success or error consumer and ties the subscription to the activity's dispose
 * target.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountinfo

import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.SelectorDialog
import com.torletec.zhuozan.framwork.helper.CompressHelper

import io.reactivex.rxkotlin.addTo

class PicTypeSelectCallback(val provider: PicTypeDialogProvider,
                            private val selectPicTypeStr: Array<String>
) : (SelectorDialog<String>, SelectorDialog.SelectorEntity<String>) -> Unit {

    override fun invoke(dialog: SelectorDialog<String>, which: SelectorDialog.SelectorEntity<String>) {
        val activity = provider.activity
        // Only a value equal to the first array string starts the camera; any other choice opens
        // the gallery.
        val observable = if (which.value == selectPicTypeStr[0]) CompressHelper.takePhoto(activity) else CompressHelper.pickPhoto(activity)
        // Both consumers reach the activity back through this callback's provider.
        observable.subscribe(PicUploadSuccessConsumer(this), PicUploadErrorConsumer(this))
                .addTo(AccountInfoActivity.autoDisposeTarget(activity))
    }
}
