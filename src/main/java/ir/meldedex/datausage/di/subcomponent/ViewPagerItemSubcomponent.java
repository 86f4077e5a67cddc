/*
 * Subcomponent with no modules of its own that injects a BuyPackageFragment. Its Factory takes the
 * fragment and returns its injector.
 */
package ir.meldedex.datausage.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ir.meldedex.datausage.ui.main.view_pager.BuyPackageFragment;

@Subcomponent
public interface ViewPagerItemSubcomponent extends AndroidInjector<BuyPackageFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BuyPackageFragment> {}
}
