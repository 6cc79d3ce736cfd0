/*
 * Binds the profile contract for Dagger: requests for the View get the ProfileFragment already in
 * the graph, and requests for the Presenter get ProfilePresenter.
 */
package com.torletec.zhuozan.dadaabcstudent.di.module.main

import com.torletec.zhuozan.dadaabcstudent.main.profile.ProfileContract
import com.torletec.zhuozan.dadaabcstudent.main.profile.ProfileFragment
import com.torletec.zhuozan.dadaabcstudent.main.profile.ProfilePresenter
import dagger.Module
import dagger.Provides

@Module
class ProfileModule{
    @Provides
    fun providesView(profileFragment: ProfileFragment) : ProfileContract.View = profileFragment

    @Provides
    fun providesPresenter(presenter : ProfilePresenter) : ProfileContract.Presenter = presenter
}
