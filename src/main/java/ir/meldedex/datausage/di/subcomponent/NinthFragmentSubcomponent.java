/*
 * Subcomponent with no modules of its own that injects a PackageDetailsDialog. Its Factory takes
 * the dialog and returns its injector.
 */
package ir.meldedex.datausage.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ir.meldedex.datausage.ui.main.dialog.PackageDetailsDialog;

@Subcomponent
public interface NinthFragmentSubcomponent extends AndroidInjector<PackageDetailsDialog> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PackageDetailsDialog> {}
}
