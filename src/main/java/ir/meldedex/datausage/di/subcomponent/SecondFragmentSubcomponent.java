/*
 * Subcomponent with no modules of its own that injects an AlertDialogFragment. Its Factory takes
 * the fragment and returns its injector.
 */
package ir.meldedex.datausage.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ir.meldedex.datausage.ui.main.dialog.AlertDialogFragment;

@Subcomponent
public interface SecondFragmentSubcomponent extends AndroidInjector<AlertDialogFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AlertDialogFragment> {}
}
