/*
 * Subcomponent with no modules of its own that injects a FeedbackDialog. Its Factory takes the
 * dialog and returns its injector.
 */
package ir.meldedex.datausage.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ir.meldedex.datausage.ui.main.dialog.FeedbackDialog;

@Subcomponent
public interface EighthFragmentSubcomponent extends AndroidInjector<FeedbackDialog> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FeedbackDialog> {}
}
