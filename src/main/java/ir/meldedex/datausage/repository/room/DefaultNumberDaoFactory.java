/*
 * Supplies DefaultNumberDao to the injection graph through DatabaseModule.provideSimUsageDao. The
 * instance path and the static path share one method, which takes the module and database as
 * arguments and checks the result for null.
 */
package ir.meldedex.datausage.repository.room;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for DefaultNumberDao. Each get() fetches the database from the
 * provider and calls the module. No caching happens here.
 */
public final class DefaultNumberDaoFactory implements Factory<DefaultNumberDao> {
    private final DatabaseModule module;
    private final Provider<AppDatabase> databaseProvider;

    public DefaultNumberDaoFactory(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public DefaultNumberDao get() {
        // The provider is asked again on every call; this class never keeps the result.
        return provideSimUsageDao(module, databaseProvider.get());
    }

    /**
     * Callable on its own when a module and a database are already at hand; it returns the
     * module's DAO unchanged once it has passed the null check.
     */
    public static DefaultNumberDao provideSimUsageDao(DatabaseModule instance, AppDatabase feedDatabase) {
        DefaultNumberDao provided = instance.provideSimUsageDao(feedDatabase);
        // Throws at once if the module returns null.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    /**
     * Only builds the factory, without resolving the database.
     */
    public static DefaultNumberDaoFactory create(DatabaseModule module,
                                            Provider<AppDatabase> databaseProvider) {
        return new DefaultNumberDaoFactory(module, databaseProvider);
    }
}
