/*
 * Wires a context and two Room DAOs into AppUsageRepository for dependency injection. The
 * providers are kept as given and are only called inside get(), so resolution waits until a
 * repository is actually requested.
 */
package ir.meldedex.datausage.internet;

import android.content.Context;

import dagger.internal.Factory;

import ir.meldedex.datausage.repository.room.ActivePackageDao;
import ir.meldedex.datausage.repository.room.AppUsageDao;

import javax.inject.Provider;

/**
 * Produces AppUsageRepository instances, a new one per get(). The provider named
 * usageDatabaseProvider supplies the ActivePackageDao.
 */
public final class AppUsageRepositoryFactory implements Factory<AppUsageRepository> {
    private final Provider<Context> contextProvider;
    private final Provider<AppUsageDao> usageDaoProvider;
    /**
     * Its type, not its name, decides what it yields: an ActivePackageDao, passed as the
     * repository's third argument.
     */
    private final Provider<ActivePackageDao> usageDatabaseProvider;

    /**
     * Keeps the three providers without calling them, so a provider that fails only shows up on
     * get().
     */
    public AppUsageRepositoryFactory(Provider<Context> contextProvider, Provider<AppUsageDao> usageDaoProvider,
            Provider<ActivePackageDao> usageDatabaseProvider) {
        this.contextProvider = contextProvider;
        this.usageDaoProvider = usageDaoProvider;
        this.usageDatabaseProvider = usageDatabaseProvider;
    }

    /**
     * Static counterpart of the constructor; it returns a new factory on every call.
     */
    public static AppUsageRepositoryFactory create(Provider<Context> contextProvider, Provider<AppUsageDao> usageDaoProvider,
            Provider<ActivePackageDao> usageDatabaseProvider) {
        return new AppUsageRepositoryFactory(contextProvider, usageDaoProvider, usageDatabaseProvider);
    }

    @Override
    public AppUsageRepository get() {
        // Arguments are passed as context, AppUsageDao, ActivePackageDao. This order must stay in
        // step with the AppUsageRepository constructor.
        return new AppUsageRepository(contextProvider.get(), usageDaoProvider.get(), usageDatabaseProvider.get());
    }
}
