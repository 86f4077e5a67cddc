/*
 * Subcomponent that injects a MainActivity, adding MainModule and MainActivityModule bindings to
 * those seen from its parent. Its Factory builds it from the activity instance.
 */
package ir.meldedex.datausage.di.subcomponent;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

import ir.meldedex.datausage.ui.main.MainActivity;
import ir.meldedex.datausage.ui.main.MainModule;

@Subcomponent(modules = {
        MainModule.class, MainActivityModule.class
})
public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MainActivity> {}
}
