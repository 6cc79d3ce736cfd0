/*
 * Included in MainActivitySubcomponent's modules, so LearningCenterFragment is injected by a child
 * of the activity's subcomponent. LearningCenterModule supplies the fragment's own bindings.
 */
package com.torletec.zhuozan.dadaabcstudent.di.module.main;

import com.torletec.zhuozan.dadaabcstudent.main.learning.LearningCenterFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Declares the subcomponent that injects LearningCenterFragment through AndroidInjector.
 */
@dagger.Module(subcomponents = LearningCenterFragmentBinding.LearningCenterFragmentSubcomponent.class)
public abstract class LearningCenterFragmentBinding {

  @Subcomponent(modules = LearningCenterModule.class)
  public interface LearningCenterFragmentSubcomponent extends AndroidInjector<LearningCenterFragment> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<LearningCenterFragment> {}
  }
}
