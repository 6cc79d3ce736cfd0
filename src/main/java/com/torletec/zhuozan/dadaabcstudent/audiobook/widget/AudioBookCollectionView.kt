/*
 * An image view that shows a book's favourite state and flips it on tap by sending the favourite
 * or unfavourite request for the bound model. The model's isCollection changes only after the
 * server confirms; then the icon is redrawn and the callback told. On failure the state stays as
 * it was and only the failure callback runs. One request runs at a time, and it is disposed when
 * the view leaves the window.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookCollectionModel
import com.torletec.zhuozan.dadaabcstudent.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Heart toggle on a book cover: a tap favourites the book or takes it out of the favourites.
 */
class AudioBookCollectionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    interface CollectionCallBack {
        fun onCollectionSuccess(model: AudioBookCollectionModel?)

        fun onCollectionFail(model: AudioBookCollectionModel?, e: RpcHttpException?)

        fun onCancelCollectionSuccess(model: AudioBookCollectionModel?)

        fun onCancelCollectionFail(model: AudioBookCollectionModel?, e: RpcHttpException?)
    }

    /**
     * Shared with the caller: a confirmed toggle writes isCollection on this same object.
     */
    private var model: AudioBookCollectionModel? = null
    private var collectionCallBack: CollectionCallBack? = null
    /**
     * The last request sent; while it is still live, it blocks further taps until it completes or
     * is disposed.
     */
    private var request: Disposable? = null

    init {
        setOnClickListener { toggle() }
    }

    fun setAudioBookCollectionModel(model: AudioBookCollectionModel) {
        this.model = model
        refresh()
    }

    fun setCollectionCallBack(callBack: CollectionCallBack) {
        collectionCallBack = callBack
    }

    private fun refresh() {
        // With no model the view shows the unselected icon.
        val collected = model?.isCollection ?: false
        isSelected = collected
        setImageResource(if (collected) R.mipmap.audio_book_ic_collection_select else R.mipmap.audio_book_ic_collection_normal)
    }

    private fun toggle() {
        val current = model ?: return
        // Guards against double taps: while the previous request is still live (isDisposed false),
        // the tap is dropped. A null or finished request lets it through.
        if (request?.isDisposed == false) return
        if (current.isCollection) {
            request = ApiService.cancelCollectionAudioBook(current.courseId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The flag is flipped before refresh so the icon reads the new state.
                    current.isCollection = false
                    refresh()
                    collectionCallBack?.onCancelCollectionSuccess(current)
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        collectionCallBack?.onCancelCollectionFail(current, e)
                    }
                })
        } else {
            request = ApiService.collectionAudioBook(current.courseId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    current.isCollection = true
                    refresh()
                    collectionCallBack?.onCollectionSuccess(current)
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        collectionCallBack?.onCollectionFail(current, e)
                    }
                })
        }
    }

    override fun onDetachedFromWindow() {
        // Disposing stops callbacks from reaching a detached view; a request cut off this way
        // never changes isCollection.
        request?.dispose()
        super.onDetachedFromWindow()
    }
}
