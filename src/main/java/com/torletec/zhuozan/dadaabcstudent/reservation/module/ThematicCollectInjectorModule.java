/*
 * Declares a Dagger module whose only role is to register a subcomponent that can inject a
 * ThematicCollectFragment, with its bindings drawn from ThematicCollectFragmentModule.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.module;

import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicCollectFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(
    subcomponents = {
        ThematicCollectInjectorModule.ThematicCollectSubcomponent.class
    }
)
public abstract class ThematicCollectInjectorModule {
  @Subcomponent(
      modules = ThematicCollectFragmentModule.class
  )
  public interface ThematicCollectSubcomponent extends AndroidInjector<ThematicCollectFragment> {
    /**
     * The builder adds nothing to AndroidInjector.Builder. The fragment instance is seeded into
     * the subcomponent through that base builder before build.
     */
    @Subcomponent.Builder
    abstract class ThematicCollectSubcomponentBuilder extends
        AndroidInjector.Builder<ThematicCollectFragment> {
    }
  }
}
