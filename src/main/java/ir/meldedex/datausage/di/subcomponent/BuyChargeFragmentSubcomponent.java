/*
 * Dagger subcomponent that injects the fields of one BuyChargeFragment. Its Factory is what
 * AndroidInjector uses to create it for each fragment instance.
 */
package ir.meldedex.datausage.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ir.meldedex.datausage.ui.main.view_pager.BuyChargeFragment;

/**
 * Declares no modules of its own for BuyChargeFragment injection.
 */
@Subcomponent
public interface BuyChargeFragmentSubcomponent extends AndroidInjector<BuyChargeFragment> {
    /**
     * Receives the fragment instance when the subcomponent is created.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BuyChargeFragment> {}
}
