/*
 * Subcomponent with no modules of its own that injects a SearchDialog. Its Factory takes the
 * dialog and returns its injector.
 */
package ir.meldedex.datausage.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ir.meldedex.datausage.ui.main.dialog.SearchDialog;

@Subcomponent
public interface TenthFragmentSubcomponent extends AndroidInjector<SearchDialog> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SearchDialog> {}
}
