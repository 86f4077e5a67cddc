/*
 * Subcomponent with no modules of its own that injects an AllPackageDialog. Its Factory takes the
 * dialog and returns its injector.
 */
package ir.meldedex.datausage.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ir.meldedex.datausage.ui.main.dialog.AllPackageDialog;

@Subcomponent
public interface ThirdFragmentSubcomponent extends AndroidInjector<AllPackageDialog> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AllPackageDialog> {}
}
