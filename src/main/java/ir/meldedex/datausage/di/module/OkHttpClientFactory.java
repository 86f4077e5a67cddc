/*
 * Supplies the OkHttpClient: get() takes the Application from its provider and has NetworkModule
 * build the client. A null result throws a NullPointerException with the message given.
 */
package ir.meldedex.datausage.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;
    private final Provider<Application> provider;

    public OkHttpClientFactory(NetworkModule module, Provider<Application> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static OkHttpClient provideOkHttpClient(NetworkModule instance, Application application) {
        return Preconditions.checkNotNull(instance.provideOkHttpClient(application), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static OkHttpClientFactory create(NetworkModule module, Provider<Application> provider) {
        return new OkHttpClientFactory(module, provider);
    }

    @Override
    public OkHttpClient get() {
        // No result is kept, so each get() builds another client with its own random cache
        // directory.
        return OkHttpClientFactory.provideOkHttpClient(module, provider.get());
    }
}
