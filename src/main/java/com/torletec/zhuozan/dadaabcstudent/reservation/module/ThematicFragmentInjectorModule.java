/*
 * Registers a subcomponent that injects FinishedFragment instances using bindings from
 * FinishedFragmentModule. The module holds no bindings of its own.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.module;

import com.torletec.zhuozan.dadaabcstudent.reservation.detail.FinishedFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(
    subcomponents = {
        ThematicFragmentInjectorModule.ThematicFragmentSubcomponent.class
    }
)
public abstract class ThematicFragmentInjectorModule {
  @Subcomponent(
      modules = FinishedFragmentModule.class
  )
  public interface ThematicFragmentSubcomponent extends AndroidInjector<FinishedFragment> {
    /**
     * The fragment is passed to this builder's inherited seed step, which binds it inside the
     * subcomponent for FinishedFragmentModule's provider methods.
     */
    @Subcomponent.Builder
    abstract class ThematicFragmentSubcomponentBuilder extends
        AndroidInjector.Builder<FinishedFragment> {
    }
  }
}
