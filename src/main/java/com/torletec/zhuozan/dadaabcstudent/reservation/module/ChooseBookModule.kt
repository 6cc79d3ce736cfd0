/*
 * Dagger module that binds ChooseBookActivity as ChooseBookContract.View, so anything injected
 * with that view receives the activity itself.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.module

import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ChooseBookActivity
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ChooseBookContract
import dagger.Module
import dagger.Provides

@Module
class ChooseBookModule {
    @Provides
    fun providesView(activity: ChooseBookActivity): ChooseBookContract.View {
        return activity
    }
}
