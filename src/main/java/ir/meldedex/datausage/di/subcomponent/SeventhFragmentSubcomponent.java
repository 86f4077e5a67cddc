/*
 * Subcomponent with no modules of its own that injects an EditPackageDialog. Its Factory takes the
 * dialog and returns its injector.
 */
package ir.meldedex.datausage.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ir.meldedex.datausage.ui.main.dialog.EditPackageDialog;

@Subcomponent
public interface SeventhFragmentSubcomponent extends AndroidInjector<EditPackageDialog> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<EditPackageDialog> {}
}
