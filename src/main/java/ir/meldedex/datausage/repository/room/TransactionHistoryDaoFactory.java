/*
 * Gives TransactionHistoryDao to the injection graph by passing the AppDatabase to
 * DatabaseModule.provideSumUsageDao. The instance method takes a fresh database from the provider
 * and delegates to the static one, which holds the null check.
 */
package ir.meldedex.datausage.repository.room;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for TransactionHistoryDao. Each get() takes the database from
 * the provider and calls the module. No caching here.
 */
public final class TransactionHistoryDaoFactory implements Factory<TransactionHistoryDao> {
    private final DatabaseModule module;
    private final Provider<AppDatabase> databaseProvider;

    public TransactionHistoryDaoFactory(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public TransactionHistoryDao get() {
        // Each call may return a different DAO object, depending on what the module and the
        // database provider return.
        return provideSumUsageDao(module, databaseProvider.get());
    }

    /**
     * Static so the same creation and check can run without building a factory.
     */
    public static TransactionHistoryDao provideSumUsageDao(DatabaseModule instance, AppDatabase feedDatabase) {
        TransactionHistoryDao provided = instance.provideSumUsageDao(feedDatabase);
        // Throws at once if the module gives back null.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    /**
     * Builds a factory holding the module and the provider; it does no work until get().
     */
    public static TransactionHistoryDaoFactory create(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
        return new TransactionHistoryDaoFactory(module, databaseProvider);
    }
}
