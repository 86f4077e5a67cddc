/*
 * Supplies the Gson by calling NetworkModule.provideGson on each get(). It has no other
 * dependencies to fetch, and a null from the module ends in a NullPointerException.
 */
package ir.meldedex.datausage.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {
    private final NetworkModule module;

    public GsonFactory(NetworkModule module) {
        this.module = module;
    }

    public static GsonFactory create(NetworkModule module) {
        return new GsonFactory(module);
    }

    public static Gson provideGson(NetworkModule instance) {
        return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Gson get() {
        // No caching here; every call runs the module method again.
        return GsonFactory.provideGson(module);
    }
}
