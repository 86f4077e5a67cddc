/*
 * Supplies the app database to the dependency graph by passing a context from the injected
 * provider to DatabaseModule.provideAppDatabase and rejecting a null result. The instance get()
 * and the static helper share that one path, and create only wraps the constructor.
 */
package ir.meldedex.datausage.repository.room;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppDatabaseFactory implements Factory<AppDatabase> {
    private final DatabaseModule module;
    private final Provider<Context> contextProvider;

    public AppDatabaseFactory(DatabaseModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public AppDatabase get() {
        // Each call fetches a context and asks the module again, so the module's database builder
        // runs once per get().
        return provideAppDatabase(module, contextProvider.get());
    }

    public static AppDatabase provideAppDatabase(DatabaseModule instance, Context context) {
        AppDatabase provided = instance.provideAppDatabase(context);
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static AppDatabaseFactory create(DatabaseModule module, Provider<Context> contextProvider) {
        return new AppDatabaseFactory(module, contextProvider);
    }
}
