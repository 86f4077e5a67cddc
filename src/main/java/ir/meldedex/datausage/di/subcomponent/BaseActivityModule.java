/*
 * Empty Dagger module: it adds no bindings to the component that lists it.
 */
package ir.meldedex.datausage.di.subcomponent;

import dagger.Module;

@Module
public abstract class BaseActivityModule {
}
