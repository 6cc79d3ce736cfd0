/*
 * Dagger module that only declares the FinalPublishVideoActivity subcomponent, so a parent graph
 * that includes it can build an injector for that activity.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.di.publish;

import com.torletec.zhuozan.dadaabcstudent.talentshow.di.inject.module.FinalPublishModule;
import com.torletec.zhuozan.dadaabcstudent.talentshow.publish.FinalPublishVideoActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * The subcomponent TalentshowActivityModule contributes for FinalPublishVideoActivity, with
 * FinalPublishModule installed.
 */
@Module(subcomponents = FinalPublishVideoActivityBinding.FinalPublishVideoActivitySubcomponent.class)
public abstract class FinalPublishVideoActivityBinding {

    @Subcomponent(modules = FinalPublishModule.class)
    public interface FinalPublishVideoActivitySubcomponent extends AndroidInjector<FinalPublishVideoActivity> {
        /**
         * Extending AndroidInjector.Builder binds the activity instance itself in the
         * subcomponent, which FinalPublishModule can then take as an argument.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<FinalPublishVideoActivity> {
        }
    }
}
