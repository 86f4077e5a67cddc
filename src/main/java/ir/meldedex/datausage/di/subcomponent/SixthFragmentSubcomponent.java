/*
 * Subcomponent with no modules of its own that injects a ConfirmBuyPackageDialog. Its Factory
 * takes the dialog and returns its injector.
 */
package ir.meldedex.datausage.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ir.meldedex.datausage.ui.main.dialog.ConfirmBuyPackageDialog;

@Subcomponent
public interface SixthFragmentSubcomponent extends AndroidInjector<ConfirmBuyPackageDialog> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ConfirmBuyPackageDialog> {}
}
