/*
 * An empty Dagger module; it declares no bindings or provider methods.
 */
package ir.meldedex.datausage.ui.main;

import dagger.Module;

@Module
public final class MainModule {
}
