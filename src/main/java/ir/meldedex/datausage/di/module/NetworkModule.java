/*
 * Builds the network stack as singletons: a Gson using snake_case JSON names, an OkHttpClient with
 * a disk cache, and a Retrofit DataUsageApi built on both. The API binding needs the other two, so
 * Dagger creates them first.
 */
package ir.meldedex.datausage.di.module;

import android.app.Application;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import ir.meldedex.datausage.DataUsageApi;

import java.io.File;
import java.util.UUID;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public final class NetworkModule {

    @Provides
    @Singleton
    public final Gson provideGson() {
        // A Java field named remainingBytes is read from and written as remaining_bytes in JSON.
        Gson create = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
        return create;
    }

    @Provides
    @Singleton
    public final OkHttpClient provideOkHttpClient(Application application) {
        // A fresh random directory name means each new client starts with an empty cache; entries
        // stored under an earlier name are not read back.
        File file = new File(application.getCacheDir(), UUID.randomUUID().toString());
        // 10485760 is 10 × 1024 × 1024 bytes, the most this cache may hold on disk.
        Cache cache = new Cache(file, 10485760);
        OkHttpClient build = new OkHttpClient.Builder().cache(cache).build();
        return build;
    }

    @Provides
    @Singleton
    public final DataUsageApi provideApiService(Gson gson, OkHttpClient okHttpClient) {
        // Retrofit requires the base URL to end with "/" so that endpoint paths resolve beneath
        // it. The system property datausage.api.url points the app at another server.
        Object run = new Retrofit.Builder()
                .baseUrl(System.getProperty("datausage.api.url", "https://api.example/services/v3/EasyCharge/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build()
                .create(DataUsageApi.class);
        return (DataUsageApi) run;
    }
}
