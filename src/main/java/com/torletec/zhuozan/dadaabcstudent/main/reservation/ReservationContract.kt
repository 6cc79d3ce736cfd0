/*
 * Splits the booking tab into a view and a presenter. The view shows the data, the loading state,
 * a not-VIP notice with a phone number or a level-test prompt. The presenter loads data, gates
 * navigation and drops pending work on detachView.
 */
package com.torletec.zhuozan.dadaabcstudent.main.reservation

import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.ReservationData

/**
 * MVP contract of the reservation (1-on-1 booking) tab.
 */
interface ReservationContract {

    interface ReservationView : BaseView {

        fun showReservationInfoList(data: ReservationData?)

        fun startLoadData()

        /**
         * The presenter in this package passes an empty tel when no counselor number is known.
         */
        fun showNotVip(tel: String, title: String)

        fun showAssess(assessmentUrl: String)
    }

    interface ReservationPresenter {

        fun loadData()

        /** Runs [action] when the student may book; otherwise tells the view why not. */
        fun navigate(label: String, action: () -> Unit)

        fun detachView()
    }
}
