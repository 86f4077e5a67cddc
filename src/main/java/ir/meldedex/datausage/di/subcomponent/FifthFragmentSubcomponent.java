/*
 * Subcomponent with no modules of its own that injects a TopUpDialogFragment. Its Factory takes
 * the fragment and returns its injector.
 */
package ir.meldedex.datausage.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ir.meldedex.datausage.ui.main.dialog.TopUpDialogFragment;

@Subcomponent
public interface FifthFragmentSubcomponent extends AndroidInjector<TopUpDialogFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TopUpDialogFragment> {}
}
