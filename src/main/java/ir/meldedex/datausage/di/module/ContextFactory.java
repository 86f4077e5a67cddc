/*
 * Supplies a Context on demand: get() takes the Application from its provider and hands it to
 * ContextModule through the static provideContext, which throws if the module returns null.
 */
package ir.meldedex.datausage.di.module;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextFactory implements Factory<Context> {
    private final ContextModule module;
    private final Provider<Application> provider;

    public ContextFactory(ContextModule module, Provider<Application> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static Context provideContext(ContextModule instance, Application application) {
        return Preconditions.checkNotNull(instance.provideContext(application), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ContextFactory create(ContextModule module, Provider<Application> provider) {
        return new ContextFactory(module, provider);
    }

    @Override
    public Context get() {
        // This class keeps no result, so every get() asks both the provider and the module again.
        return ContextFactory.provideContext(module, provider.get());
    }
}
