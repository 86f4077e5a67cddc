/*
 * Supplies the DataUsageApi on demand. get() pulls a Gson and an OkHttpClient from their providers
 * and passes them, with the held NetworkModule, to the static provideApiService. That method
 * delegates to the module and rejects a null result; create() is a static shortcut for the
 * constructor.
 */
package ir.meldedex.datausage.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.meldedex.datausage.DataUsageApi;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiServiceFactory implements Factory<DataUsageApi> {
    private final NetworkModule module;
    private final Provider<Gson> gson;
    private final Provider<OkHttpClient> okHttpClient;

    public ApiServiceFactory(NetworkModule module, Provider<Gson> gson, Provider<OkHttpClient> okHttpClient) {
        this.module = module;
        this.gson = gson;
        this.okHttpClient = okHttpClient;
    }

    public static DataUsageApi provideApiService(NetworkModule instance, Gson gson, OkHttpClient okHttpClient) {
        // A null from the module throws a NullPointerException with this message instead of
        // reaching callers.
        return Preconditions.checkNotNull(instance.provideApiService(gson, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ApiServiceFactory create(NetworkModule module, Provider<Gson> gson, Provider<OkHttpClient> okHttpClient) {
        return new ApiServiceFactory(module, gson, okHttpClient);
    }

    @Override
    public DataUsageApi get() {
        // Nothing is kept here, so each call fetches both dependencies and runs the module method
        // again.
        return ApiServiceFactory.provideApiService(module, gson.get(), okHttpClient.get());
    }
}
