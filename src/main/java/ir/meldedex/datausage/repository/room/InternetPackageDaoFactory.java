/*
 * Supplies InternetPackageDao to the dependency graph. get() pulls the database from its provider
 * and hands it to DatabaseModule.provideInternetPackageDao. A null DAO from the module becomes a
 * NullPointerException carrying the message below rather than being passed on.
 */
package ir.meldedex.datausage.repository.room;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InternetPackageDaoFactory implements Factory<InternetPackageDao> {
    private final DatabaseModule module;
    private final Provider<AppDatabase> databaseProvider;

    public InternetPackageDaoFactory(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public InternetPackageDao get() {
        // The database provider is asked on each call, so this factory holds no DAO of its own.
        return provideInternetPackageDao(module, databaseProvider.get());
    }

    public static InternetPackageDao provideInternetPackageDao(DatabaseModule instance, AppDatabase feedDatabase) {
        InternetPackageDao provided = instance.provideInternetPackageDao(feedDatabase);
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static InternetPackageDaoFactory create(DatabaseModule module, Provider<AppDatabase> databaseProvider) {
        return new InternetPackageDaoFactory(module, databaseProvider);
    }
}
