/*
 * Subcomponent that injects the members of an AppService. Its Factory takes the service instance
 * and returns the injector for it.
 */
package ir.meldedex.datausage.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ir.meldedex.datausage.AppService;

@Subcomponent
public interface AppServiceSubcomponent extends AndroidInjector<AppService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AppService> {}
}
