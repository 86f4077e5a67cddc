/*
 * Subcomponent with no modules of its own that injects a HostViewPagerFragment. Its Factory takes
 * the fragment and returns its injector.
 */
package ir.meldedex.datausage.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ir.meldedex.datausage.ui.main.view_pager.HostViewPagerFragment;

@Subcomponent
public interface HostViewPagerFragmentSubcomponent extends AndroidInjector<HostViewPagerFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<HostViewPagerFragment> {}
}
