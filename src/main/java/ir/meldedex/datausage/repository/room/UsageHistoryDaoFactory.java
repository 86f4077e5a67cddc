/*
 * Provides UsageHistoryDao for injection through DatabaseModule.provideSettingsDao. get() fetches
 * the database and hands it to the static helper, which calls the module and rejects a null
 * result.
 */
package ir.meldedex.datausage.repository.room;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for UsageHistoryDao. Each get() fetches the database and calls
 * the module. This class keeps nothing.
 */
public final class UsageHistoryDaoFactory implements Factory<UsageHistoryDao> {
    private final DatabaseModule module;
    private final Provider<AppDatabase> databaseProvider;

    public UsageHistoryDaoFactory(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public UsageHistoryDao get() {
        // The provider is called again on every request; the factory holds only the module and the
        // provider.
        return provideSettingsDao(module, databaseProvider.get());
    }

    /**
     * Usable directly with an existing module and database; its result is whatever the module
     * returns, after the null check.
     */
    public static UsageHistoryDao provideSettingsDao(DatabaseModule instance, AppDatabase feedDatabase) {
        UsageHistoryDao provided = instance.provideSettingsDao(feedDatabase);
        // A null return from the module fails here at once.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    /**
     * Keeps both arguments as they are; the database is resolved only in get().
     */
    public static UsageHistoryDaoFactory create(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
        return new UsageHistoryDaoFactory(module, databaseProvider);
    }
}
