/*
 * Subcomponent with no modules of its own that injects an OnboardingPageFragment. Its Factory
 * takes the fragment and returns its injector.
 */
package ir.meldedex.datausage.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ir.meldedex.datausage.ui.main.onboarding.OnboardingPageFragment;

@Subcomponent
public interface OnboardingSubcomponent extends AndroidInjector<OnboardingPageFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<OnboardingPageFragment> {}
}
