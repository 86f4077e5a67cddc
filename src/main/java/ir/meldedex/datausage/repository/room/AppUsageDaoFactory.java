/*
 * Resolves AppUsageDao by calling DatabaseModule.provideDataPlanDao with whatever database the
 * provider returns. The static method does the real work, so code that already holds a module and
 * a database can call it without a factory.
 */
package ir.meldedex.datausage.repository.room;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for AppUsageDao. Every get() goes through the module with a database taken fresh
 * from the provider. Nothing is cached here.
 */
public final class AppUsageDaoFactory implements Factory<AppUsageDao> {
    private final DatabaseModule module;
    private final Provider<AppDatabase> databaseProvider;

    public AppUsageDaoFactory(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public AppUsageDao get() {
        // Reads the provider on each call, so any reuse of the database depends on how that
        // provider is scoped.
        return provideDataPlanDao(module, databaseProvider.get());
    }

    public static AppUsageDao provideDataPlanDao(DatabaseModule instance, AppDatabase feedDatabase) {
        AppUsageDao provided = instance.provideDataPlanDao(feedDatabase);
        // Turns a null from the module into an immediate failure.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    /**
     * Stores the module and the provider as they are; neither is used until get().
     */
    public static AppUsageDaoFactory create(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
        return new AppUsageDaoFactory(module, databaseProvider);
    }
}
