/*
 * An image toggle that marks a thematic lesson as collected or not. Assigning thematicLesson binds
 * two request providers to that lesson and syncs the selected state. Each click uses isCollection
 * to pick which provider to run, and a successful response flips the state and notifies
 * collectionCallBack. Pending requests share one disposable container that is cleared when the
 * view leaves the window.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.model.IThematicLesson
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class CollectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

  init {
    // Before thematicLesson is set, both providers return null, so a click only reaches the
    // tracking call.
    setOnClickListener {
      collectionClick()
      //将View传到被Hook的方法中
      SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
  }

  /**
   * The lesson passed is whatever thematicLesson holds when the response arrives. Failures reach
   * this interface only through NetworkErrorConsumer's handleFail.
   */
  interface CollectionCallBack {
    fun onCollectionSuccess(thematicLesson: IThematicLesson?)
    fun onCollectionFail(thematicLesson: IThematicLesson?, it: RpcHttpException?)

    fun onCancelCollectionSuccess(thematicLesson: IThematicLesson?)
    fun onCancelCollectionFail(thematicLesson: IThematicLesson?, it: RpcHttpException?)


  }

  /**
   * This is null until the first request and again after detach. Always read it through
   * compositeDisposable, which recreates it on demand.
   */
  private var subscriptions: CompositeDisposable? = null

  /**
   * The defaults yield no observable, so the safe calls in collection and cancelCollection skip
   * subscribing.
   */
  private var collectionObservableProvider: () -> Observable<Boolean>? = { null }
  private var cancelCollectionObservableProvider: () -> Observable<Boolean>? = { null }

  var thematicLesson: IThematicLesson? = null
    set(value) {
      field = value
      // Assigning null stores null but leaves the providers and the selected state as they were.
      thematicLesson?.let {
        collectionObservableProvider = createCollectionObservableProvider(it)
        cancelCollectionObservableProvider = createCancelCollectionObservableProvider(it)
        isCollection = it.isCollection()
      }
    }

  /**
   * The lesson holds the state. The getter returns false when no lesson is set, and the setter
   * keeps isSelected in step with the lesson's flag.
   */
  var isCollection: Boolean
    get() = thematicLesson?.isCollection() ?: false
    set(value) {
      isSelected = value
      thematicLesson?.setCollection(value)
    }

  var collectionCallBack : CollectionCallBack ? = null


  private fun collectionClick() {
    if (isCollection) {
      cancelCollection()
    } else {
      collection()
    }
  }

  /**
   * Disposing drops in-flight requests so no callback touches a detached view. Nulling the field
   * lets a reattached view get a fresh container.
   */
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    subscriptions?.dispose()
    subscriptions = null
  }

  private fun collection() {
      collectionObservableProvider()
          ?.subscribe(
              {
                // The provider maps every response to true, so each emission marks the lesson
                // collected before the callback runs.
                if (it) {
                  isCollection = true
                  collectionCallBack?.onCollectionSuccess(thematicLesson)
                }
              },
              object : NetworkErrorConsumer() {
                override fun handleFail(e: RpcHttpException?) {
                  collectionCallBack?.onCollectionFail(thematicLesson, e)
                }

              }
          )
          ?.addTo(compositeDisposable)
  }

    private fun cancelCollection() {
      cancelCollectionObservableProvider()
          ?.subscribe(
              {
                if (it) {
                  isCollection = false
                  collectionCallBack?.onCancelCollectionSuccess(thematicLesson)
                }
              },
              object : NetworkErrorConsumer() {
                override fun handleFail(e: RpcHttpException?) {
                  collectionCallBack?.onCancelCollectionFail(thematicLesson, e)
                }

              }
          )
          ?.addTo(compositeDisposable)
    }

    /**
     * Anything added to a disposed CompositeDisposable is disposed at once, so a new container is
     * made after detach.
     */
    private val compositeDisposable: CompositeDisposable
        get() {
            if (subscriptions == null) {
                subscriptions = CompositeDisposable()
            }
            return subscriptions!!
        }

    /**
     * Each invocation issues a new request for the lesson's course category with argument 1. The
     * request runs on the io scheduler and results are delivered on the main thread, where view
     * state changes.
     */
    private fun createCollectionObservableProvider(IThematicLesson: IThematicLesson) : () -> Observable<Boolean> {
        return {
            ApiService.collectionCourseCategory(IThematicLesson.courseCategoryId(), 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {  true }
        }
    }

    /**
     * This matches the collect provider except that it passes 2.
     */
    private fun createCancelCollectionObservableProvider(IThematicLesson: IThematicLesson) : () -> Observable<Boolean> {
        return {
            ApiService.collectionCourseCategory(IThematicLesson.courseCategoryId(), 2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {  true }
        }
    }


}
