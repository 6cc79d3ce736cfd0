/*
 * Handles the outcomes of collecting and uncollecting audio books. Each success shows a toast and
 * broadcasts the model through DadaEventHelper under one shared action. Failures only show a
 * toast, and only when an exception is present.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.widget

import android.content.Intent
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookCollectionModel
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException

class SimpleCollectionCallBack :AudioBookCollectionView.CollectionCallBack{
    override fun onCollectionSuccess(model: AudioBookCollectionModel?) {
        ToastHelper.toast(R.string.audio_book_collection_success)
        val intent = Intent()
        intent.action = "action_audio_book_collection_changed"
        // The model is sent even when it is null, so receivers must allow for a missing extra.
        intent.putExtra("key_audio_book_collection_changed_value", model)
        DadaEventHelper.send(intent)
    }

    override fun onCollectionFail(model: AudioBookCollectionModel?, e: RpcHttpException?) {
        // A failure with a null exception shows no toast.
        e?.apply {
            ToastHelper.toast(R.string.audio_book_collection_fail)
        }
    }

    override fun onCancelCollectionSuccess(model: AudioBookCollectionModel?) {
        ToastHelper.toast(R.string.audio_book_cancel_collection_success)
        val intent = Intent()
        // Uses the same action and extra key as a successful collection, so receivers cannot tell
        // adding from removing by the action alone.
        intent.action = "action_audio_book_collection_changed"
        intent.putExtra("key_audio_book_collection_changed_value", model)
        DadaEventHelper.send(intent)
    }

    override fun onCancelCollectionFail(model: AudioBookCollectionModel?, e: RpcHttpException?) {
        e?.apply {
            ToastHelper.toast(R.string.audio_book_cancel_collection_fail)
        }
    }
}
