/*
 * Subcomponent with no modules of its own that injects an OnboardingViewPagerFragment. Its Factory
 * takes that fragment instance and returns the injector for it.
 */
package ir.meldedex.datausage.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ir.meldedex.datausage.ui.main.onboarding.OnboardingViewPagerFragment;

@Subcomponent
public interface OnboardingViewPagerFragmentSubcomponent extends AndroidInjector<OnboardingViewPagerFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<OnboardingViewPagerFragment> {}
}
