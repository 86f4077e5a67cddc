/*
 * Subcomponent with no modules of its own that injects a UsageHistoryDialogFragment. Its Factory
 * takes that fragment and returns its injector.
 */
package ir.meldedex.datausage.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ir.meldedex.datausage.ui.main.dialog.UsageHistoryDialogFragment;

@Subcomponent
public interface TwelfthFragmentSubcomponent extends AndroidInjector<UsageHistoryDialogFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<UsageHistoryDialogFragment> {}
}
