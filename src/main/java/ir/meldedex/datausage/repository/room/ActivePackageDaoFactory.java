/*
 * Dagger binding that gets an ActivePackageDao by handing the current AppDatabase to
 * DatabaseModule.provideUsageDao. get() and the static helper follow the same path, so the null
 * check applies whether the graph uses the instance or calls the static method directly.
 */
package ir.meldedex.datausage.repository.room;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for ActivePackageDao. It asks the provider for the database on every get(). This
 * class keeps no instance of its own.
 */
public final class ActivePackageDaoFactory implements Factory<ActivePackageDao> {
    /**
     * The module whose provideUsageDao is called; it is held for the whole life of the factory.
     */
    private final DatabaseModule module;
    private final Provider<AppDatabase> databaseProvider;

    public ActivePackageDaoFactory(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public ActivePackageDao get() {
        return provideUsageDao(module, databaseProvider.get());
    }

    public static ActivePackageDao provideUsageDao(DatabaseModule instance, AppDatabase feedDatabase) {
        ActivePackageDao provided = instance.provideUsageDao(feedDatabase);
        // A null from the module method fails here at once, with the message shown.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    /**
     * Creates the factory without touching either argument; the database is first requested in
     * get().
     */
    public static ActivePackageDaoFactory create(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
        return new ActivePackageDaoFactory(module, databaseProvider);
    }
}
