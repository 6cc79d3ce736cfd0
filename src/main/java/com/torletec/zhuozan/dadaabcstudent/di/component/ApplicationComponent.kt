/*
 * Declares the root Dagger graph that injects the application object. It takes bindings from
 * CommonAppComponent as a component dependency. It also adds the account module and the
 * activity-injection modules of each feature, so their activities can be injected through this
 * graph.
 */
package com.torletec.zhuozan.dadaabcstudent.di.component

import com.torletec.zhuozan.dadaabcstudent.DadaApplication
import com.torletec.zhuozan.dadaabcstudent.di.injector.ActivityInjectModule
import com.torletec.zhuozan.dadaabcstudent.account.di.module.AccountModule
import com.torletec.zhuozan.dadaabcstudent.audiobook.contract.AudioBookActivityModule
import com.torletec.zhuozan.dadaabcstudent.audiobook.contract.AudioBookDetailsActivityModule
import com.torletec.zhuozan.dadaabcstudent.audiobook.contract.AudioBookResultActivityModule
import com.torletec.zhuozan.dadaabcstudent.audiobook.contract.AudioBookThematicActivityModule
import com.torletec.zhuozan.dadaabcstudent.audiobook.contract.CircleOfDubbingActivityModule
import com.torletec.zhuozan.dadaabcstudent.audiobook.contract.DubbingListActivityModule
import com.torletec.zhuozan.dadaabcstudent.audiobook.contract.DubbingRankingsActivityModule
import com.torletec.zhuozan.dadaabcstudent.audiobook.contract.MyPictureLikesListActivityModule
import com.torletec.zhuozan.dadaabcstudent.audiobook.contract.PictureBookListActivityModule
import com.torletec.zhuozan.dadaabcstudent.common.di.component.CommonAppComponent
import com.torletec.zhuozan.dadaabcstudent.oral.di.OralActivityModule
import com.torletec.zhuozan.dadaabcstudent.reservation.subcomponent.ReservationActivityModule
import com.torletec.zhuozan.dadaabcstudent.talentshow.di.inject.TalentshowActivityModule
import dagger.Component
import dagger.android.AndroidInjector

/**
 * Only the provision methods exposed by CommonAppComponent are visible here; its internal bindings
 * are not.
 */
@Component(dependencies = [(CommonAppComponent::class)],
    modules = [(ActivityInjectModule::class), (AccountModule::class),(OralActivityModule::class),
        (AudioBookActivityModule::class),(AudioBookDetailsActivityModule::class),(AudioBookResultActivityModule::class),(AudioBookThematicActivityModule::class),(CircleOfDubbingActivityModule::class),(DubbingListActivityModule::class),(DubbingRankingsActivityModule::class),(MyPictureLikesListActivityModule::class),(PictureBookListActivityModule::class),
        (TalentshowActivityModule::class),(ReservationActivityModule::class)])
/**
 * Extending AndroidInjector supplies inject(DadaApplication), which fills in the application's
 * injected members.
 */
interface ApplicationComponent : AndroidInjector<DadaApplication> {


    /**
     * The inherited builder seeds the DadaApplication instance, and the generated build() throws
     * IllegalStateException if commonAppComponent was never set.
     */
    @Component.Builder
    abstract class Builder : AndroidInjector.Builder<DadaApplication>() {
        /**
         * Must be given the already built common component before build() is called; it returns
         * the builder for chaining.
         */
        abstract fun commonAppComponent(component: CommonAppComponent): Builder
    }


}
