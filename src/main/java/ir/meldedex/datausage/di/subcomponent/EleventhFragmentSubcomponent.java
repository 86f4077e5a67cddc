/*
 * Subcomponent with no modules of its own that injects a TransactionHistoryDialog. Its Factory
 * takes the dialog and returns its injector.
 */
package ir.meldedex.datausage.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ir.meldedex.datausage.ui.main.dialog.TransactionHistoryDialog;

@Subcomponent
public interface EleventhFragmentSubcomponent extends AndroidInjector<TransactionHistoryDialog> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TransactionHistoryDialog> {}
}
