/*
 * Loads the thematic course list page by page, and the filter conditions for the list screen, and
 * pushes the results to the injected view. Each request runs on the IO scheduler, delivers on the
 * main thread, and is added to the subscriptions collection from BasePresenterImpl. The caller's
 * page number drives paging: page one resets the list and later pages append to it.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation

import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.model.Condition
import com.torletec.zhuozan.dadaabcstudent.model.SelectConditions
import com.torletec.zhuozan.dadaabcstudent.reservation.model.ConditionWrapper
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ThematicListPresenter @Inject constructor(val view: ThematicListContract.View) : BasePresenterImpl(view),
    ThematicListContract.Presenter {

    override fun getMoreCourses(disciplineCode: Int, level: Int, pageNumber: Int, size: Int) {
        // Page one is a fresh load: pageNumber 1 clears the list and redraws the category, while
        // pageNumber 3 appends.
        val firstPageLoading = pageNumber == 1
        ApiService.getMoreCourses(disciplineCode, level, pageNumber, size)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer {
                    if (firstPageLoading) {
                        view.clearLessons()
                        view.showCategory(it)
                    } else {
                        // On later pages, a null response or a null category list adds nothing.
                        it?.courseCategories?.let { moreLessons ->
                            view.appendLessons(moreLessons)
                        }
                    }
                },
                object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        // Only a failed first page reaches showError; failures on later pages are
                        // dropped.
                        if (firstPageLoading)
                            view.showError(e)
                    }
                }
            ).addTo(subscriptions)
    }


    /**
     * bookTypeId is not sent to the server; ConditionMapper uses it only to pick the preselected
     * title.
     */
    override fun selectConditions(bookTypeId: Int) {
        ApiService.selectConditions()
            .map(ConditionMapper(bookTypeId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                view.showConditions(it)
            }, SilentErrorConsumer()
            ).addTo(subscriptions)
    }

    private class ConditionMapper(private val bookTypeId: Int) :
        Function<List<SelectConditions?>?, ConditionWrapper> {

        /**
         * Example: with groups [A with itemIds 2 and 5, B] and bookTypeId 5, the title is A's
         * entry 5 and the level is B's first entry; an empty list gives both defaults and null
         * lists.
         */
        override fun apply(conditions: List<SelectConditions?>): ConditionWrapper {
            // Title: the entry of the first group matching the book type, else the default title
            val title = conditions.getOrNull(0)?.conditions?.firstOrNull { it.itemId == bookTypeId }
                ?: Condition.defaultTitle
            // Level: the first entry of the second group, else the default level
            val level = conditions.getOrNull(1)?.conditions?.firstOrNull()
                ?: Condition.defaultLevel
            // Both raw groups are passed on as well, and each is null when the response has too
            // few groups.
            return ConditionWrapper(
                title,
                level,
                conditions.getOrNull(0)?.conditions,
                conditions.getOrNull(1)?.conditions
            )
        }
    }

    // Failures while loading the conditions are ignored
    private class SilentErrorConsumer : NetworkErrorConsumer() {
        override fun handleFail(e: RpcHttpException?) {
        }

    }
}
