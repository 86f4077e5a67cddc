/*
 * Subcomponent with no modules of its own that injects a DataUsageFragment. Its Factory takes the
 * fragment and returns its injector.
 */
package ir.meldedex.datausage.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ir.meldedex.datausage.ui.main.view_pager.DataUsageFragment;

@Subcomponent
public interface DataUsageFragmentSubcomponent extends AndroidInjector<DataUsageFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DataUsageFragment> {}
}
