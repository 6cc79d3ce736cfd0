/*
 * Any component that installs this module can create the subcomponent for an
 * UploadLearningResultActivity. The activity's bindings come only from UploadLearningModule,
 * imported from the uploadlearning module package.
 */
package com.torletec.zhuozan.dadaabcstudent.di.binding;

import com.torletec.zhuozan.dadaabcstudent.uploadlearning.UploadLearningResultActivity;
import com.torletec.zhuozan.dadaabcstudent.di.module.uploadlearning.UploadLearningModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Declares the subcomponent that injects UploadLearningResultActivity through AndroidInjector.
 */
@dagger.Module(subcomponents = UploadLearningResultActivityBinding.UploadLearningResultActivitySubcomponent.class)
public abstract class UploadLearningResultActivityBinding {

  @Subcomponent(modules = UploadLearningModule.class)
  public interface UploadLearningResultActivitySubcomponent extends AndroidInjector<UploadLearningResultActivity> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<UploadLearningResultActivity> {}
  }
}
