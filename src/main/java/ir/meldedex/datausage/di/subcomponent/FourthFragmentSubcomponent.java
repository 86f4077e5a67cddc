/*
 * Subcomponent with no modules of its own that injects a BuyChargeDialog. Its Factory takes the
 * dialog and returns its injector.
 */
package ir.meldedex.datausage.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ir.meldedex.datausage.ui.main.dialog.BuyChargeDialog;

@Subcomponent
public interface FourthFragmentSubcomponent extends AndroidInjector<BuyChargeDialog> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BuyChargeDialog> {}
}
