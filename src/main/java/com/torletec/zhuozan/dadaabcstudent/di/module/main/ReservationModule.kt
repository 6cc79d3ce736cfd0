/*
 * Maps the reservation contract's presenter and view interfaces to ReservationPresenter and
 * ReservationFragment, so Dagger hands those objects to anything that injects the contract types.
 */
package com.torletec.zhuozan.dadaabcstudent.di.module.main

import com.torletec.zhuozan.dadaabcstudent.main.reservation.ReservationContract
import com.torletec.zhuozan.dadaabcstudent.main.reservation.ReservationFragment
import com.torletec.zhuozan.dadaabcstudent.main.reservation.ReservationPresenter
import dagger.Module
import dagger.Provides

@Module
class ReservationModule{
    @Provides
    fun providesPresenter(presenter: ReservationPresenter) : ReservationContract.ReservationPresenter = presenter

    /**
     * Resolves only if a ReservationFragment is itself available in the same graph.
     */
    @Provides
    fun providesView(fragment : ReservationFragment) : ReservationContract.ReservationView = fragment
}
