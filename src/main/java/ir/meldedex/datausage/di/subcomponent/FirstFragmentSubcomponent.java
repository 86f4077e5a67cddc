/*
 * Subcomponent with no modules of its own that injects an AddNumberDialog. Its Factory takes the
 * dialog and returns its injector.
 */
package ir.meldedex.datausage.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ir.meldedex.datausage.ui.main.dialog.AddNumberDialog;

@Subcomponent
public interface FirstFragmentSubcomponent extends AndroidInjector<AddNumberDialog> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AddNumberDialog> {}
}
